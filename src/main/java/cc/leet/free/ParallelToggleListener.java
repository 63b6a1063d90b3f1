/*
 * Copies the parallel-maps checkbox state into MapFragment's shared flag and asks the current list
 * adapter to redraw; the flag is read later when a map is tapped and when the map change is sent.
 */
package cc.leet.free;

import android.util.Log;
import android.widget.CompoundButton;

public class ParallelToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final MapBindRunnable bindRunnable;

    public ParallelToggleListener(MapBindRunnable bindRunnable)
    {
        this.bindRunnable = bindRunnable;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Log.i("HOSTLY", "Toggled parallel maps");
        MapFragment.parallelMaps = isChecked;
        MapFragment.getMapAdapter().notifyDataSetChanged();
    }
}
