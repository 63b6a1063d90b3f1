/*
 * Builds a settings row with a labelled switch and reports each change of its state to
 * ToggleListener.
 */
package cc.leet.free;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.ui.SettingsItem;

public class ToggleItem implements SettingsItem, CompoundButton.OnCheckedChangeListener {

    public Context context;
    public String title;
    public String description;
    public View view;
    public ToggleListener listener;

    public ToggleItem(Context context, String title, String description, boolean initialState, String toggleDescription, ToggleListener listener)
    {
        this.context = context;
        this.title = title;
        this.description = description;

        view = LayoutInflater.from(context).inflate(R.layout.settings_edit_toggle, null);
        this.listener = listener;
        TextView toggleText = (TextView) view.findViewById(R.id.toggleDescription);
        toggleText.setText(toggleDescription);

        Switch toggle = (Switch) view.findViewById(R.id.toggle);
        // The initial state is set before the listener is attached, so setting it does not fire
        // onToggle; later changes, including those made in code, do fire it.
        toggle.setChecked(initialState);
        toggle.setOnCheckedChangeListener(this);

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public View getActionView() {
        return view;
    }

    public interface ToggleListener
    {
        abstract void onToggle(boolean value);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        Log.i("APP", "Changed: "+String.valueOf(b));

        // Passes on the new checked state; the switch has already changed by then, so the listener
        // cannot refuse the change.
        listener.onToggle(b);
    }
}
