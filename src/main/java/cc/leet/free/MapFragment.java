/*
 * Hosts the map tab. Creating its view starts a background MapLoadRunnable, which later binds the
 * list on the UI thread. The static list view, adapter and parallel flag are shared with
 * MapBindRunnable, ParallelToggleListener, MapItemClickListener and MapChangeRunnable, and
 * notifyMapListChanged lets background code ask for a redraw.
 */
package cc.leet.free;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ui.MainTabsAdapter;
import app.ui.MapListAdapter;

public class MapFragment extends Fragment
{
    public static ListView mapList = null;
    public static MapListAdapter mapAdapter = null;
    public static boolean parallelMaps = false;

    public static MapListAdapter getMapAdapter()
    {
        return mapAdapter;
    }

    public static MapListAdapter setMapAdapter(MapListAdapter adapter)
    {
        mapAdapter = adapter;
        return adapter;
    }

    public static ListView getMapList()
    {
        return mapList;
    }

    public static void notifyMapListChanged()
    {
        // Posted to the UI thread because MapChangeRunnable calls this from a worker thread; it
        // refreshes the whole tab adapter, not just the map list adapter.
        MainActivity.instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Refresh the tabs so the map list is redrawn...
                MainTabsAdapter.instance.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i("HOSTLY", "Map fragment resumed");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout...
        View view = inflater.inflate(R.layout.map, container, false);
        // Stored before the load thread starts, because MapBindRunnable reads it through
        // getMapList to attach the adapter.
        mapList = (ListView) view.findViewById(R.id.maps);

        // Load the map info in a background thread...
        Thread mapFragmentLoadThread = new Thread(new MapLoadRunnable(this, view));
        mapFragmentLoadThread.start();

        return view;
    }
}
