package cc.leet.free;

import app.ui.LoaderDialogs;

/**
 * Worker side of a map change. It applies the map, reloads state, then updates credits and the
 * list.
 */
public class MapChangeRunnable implements Runnable
{
    public final MapChangeClickRunnable clickRunnable;

    public MapChangeRunnable(MapChangeClickRunnable clickRunnable)
    {
        this.clickRunnable = clickRunnable;
    }

    @Override
    public void run()
    {
        // Cool, we should have enough credits...
        LoaderDialogs.showLoader(MainActivity.instance);
        // Reads parallelMaps when the change runs, not when the dialog opened, so toggling in
        // between changes the result.
        ServerController.setMapEnabled(
                MainActivity.instance,
                clickRunnable.listener.bindRunnable.maps.get(clickRunnable.position).getMapId(),
                MapFragment.parallelMaps);
        // State is reloaded before updateCredits below, so the header shows the balance after any
        // unlock charge.
        ServerController.loadState(MainActivity.instance);
        LoaderDialogs.dismissLoader(MainActivity.instance);

        // Make sure we change the credits text...
        MainActivity.instance.home.updateCredits();

        // Notify the map list so it refreshes...
        MapFragment.notifyMapListChanged();
    }
}
