/*
 * Decides what happens when a map row is tapped. It compares the player's credits with the map's
 * cost. At or below that cost it shows only an information dialog. Otherwise it builds a
 * confirmation text from two choices, parallel versus single map and locked-with-cost versus free,
 * and wires the confirm action to MapChangeClickRunnable for that row position.
 */
package cc.leet.free;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.ui.ConfirmDialog;
import app.ui.MessageDialog;

public class MapItemClickListener implements AdapterView.OnItemClickListener
{
    public final MapBindRunnable bindRunnable;

    public MapItemClickListener(MapBindRunnable bindRunnable)
    {
        this.bindRunnable = bindRunnable;
    }

    /**
     * position indexes bindRunnable.maps directly, which matches the rows because MapBindRunnable
     * built the list adapter from that same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Let's check if user can afford this map...
        final Dialog dlg;
        // True only when the map is locked and has a positive cost; it picks the dialog wording,
        // and no credits are deducted in this method.
        boolean costCredits = false;

        // The check uses <=, so a player whose credits equal the cost also gets the shortage
        // message; for example, 50 credits against a cost of 50 lands in this branch.
        if (ServerController.state.credits <= bindRunnable.maps.get(position).getCreditCost())
        {
            // Cant afford it!
            dlg = new MessageDialog(
                MainActivity.instance,
                "Not enough credits",
                "This map costs " + String.valueOf(bindRunnable.maps.get(position).getCreditCost()) + " to unlock. " +
                "You only have " + String.valueOf((int)ServerController.state.credits) + " credits. " +
                "Please purchase more credits and try again.", 0.8, false, null);
        }
        else
        {
            // Requires credits?
            costCredits = bindRunnable.maps.get(position).isLocked() &&
                    bindRunnable.maps.get(position).getCreditCost() > 0;

            String message = "";
            // Reads the shared flag set by ParallelToggleListener, so the text matches the
            // checkbox state at the moment of the tap.
            if (MapFragment.parallelMaps)
            {
                message += "Notice: You are about to activate this map as a 'Parallel map'. " +
                        "This means that your main world will still be available and this new map will be " +
                        "available at the same time as a 'Parallel map'. To access this name you need to " +
                        "have the plugin 'Multi-World' activated which you can find in 'World Management' under " +
                        "Plugins. Once you have that plugin activated you create a teleportation sign to this " +
                        "world. You can read more about how to do this in the 'Multi-World' plugin description\n\n";

                // The multi-world name is shown because a parallel map is reached through a portal
                // sign that needs this name.
                message += "Name of map (used in the portal sign): " + bindRunnable.maps.get(position).getMultiWorldName() + "\n\n";

                // Append possible credits message...
                if (costCredits)
                {
                    // This is a locked Parallel map...
                    message += "This map costs " + bindRunnable.maps.get(position).getCreditCost() + " to unlock. Are you sure " +
                            " you want to unlock it and activate it as a 'Parallel map'?";
                }
                else
                {
                    // This is an unlocked Parallel  map...
                    message += "Are you sure you want to activate this map as a 'Parallel map'?";
                }
            }
            else
            {
                if (costCredits)
                {
                    // This is a locked single world map...
                    message += "This map costs " + bindRunnable.maps.get(position).getCreditCost() + " to unlock. Are you sure " +
                            " you want to unlock it?\n\nAlso, by changing the map your previous map will be deleted (might possible to recover with rollback).";
                }
                else
                {
                    // This is an unlocked single world map...
                    message += "Are you sure you want to change the map? Your previous map will be deleted (might possible to recover with rollback).";
                }
            }

            // The dialog gets the row position rather than the MapInfo; MapChangeRunnable later
            // looks the map up again in bindRunnable.maps by that position.
            dlg = new ConfirmDialog(MainActivity.instance,
                    "Confirm map change",
                    message, 0.95,
                    new MapChangeClickRunnable(this, position), null);
        }
        // Both branches assign dlg, so exactly one dialog is shown per tap.
        dlg.show();
    }
}
