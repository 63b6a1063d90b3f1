package cc.leet.free;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import app.ui.FeatureFlags;
import app.ui.ImageSetCache;
import app.ui.MapInfo;

/**
 * Fetches the map list off the UI thread and hands it to MapBindRunnable for the view work.
 */
public class MapLoadRunnable implements Runnable
{
    public final MapFragment fragment;
    public final View view;

    public MapLoadRunnable(MapFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        // Load all the available maps and use them to populate the maps tab...
        final ArrayList<MapInfo> maps = ServerApi.getMaps(MainActivity.instance, ServerController.credentials);
        // Find out which map is currently in use and use that...
        MapInfo activeMap = maps.get(0);
        // No break, so if several maps share the id, the last match wins.
        for (int i = 0; i < maps.size(); i++)
        {
            if (maps.get(i).getMapId() == ServerController.state.currentMapId)
                activeMap = maps.get(i);
        }

        // And use the active map image as... the active map image in the top...
        if (FeatureFlags.imagesEnabled)
        {
            ImageView image = (ImageView) view.findViewById(R.id.activeMapImage);
            // Runs on the worker thread; the URL ends with the active map's numeric id.
            ImageSetCache.loadImageSet(
                    MainActivity.instance,
                    "Image",
                    image,
                    0.9,
                    "https://s3.amazonaws.com/example-downloads/map-images/" + String.valueOf(activeMap.getMapId()),
                    activeMap.getImageCount(),
                    activeMap.getImagesMaxAge());
        }

        // All view updates move to the UI thread here.
        MainActivity.instance.runOnUiThread(new MapBindRunnable(this, activeMap, maps));
    }
}
