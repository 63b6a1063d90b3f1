/*
 * Fills the map tab's views on the UI thread once MapLoadRunnable has fetched the maps. It shows
 * the active map's title, rating and description, hooks the parallel-maps checkbox to
 * ParallelToggleListener, and installs a new list adapter and item click handler. The listeners
 * keep this object so they can reach the map list by position.
 */
package cc.leet.free;

import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.MapInfo;
import app.ui.MapListAdapter;

public class MapBindRunnable implements Runnable
{
    public final MapLoadRunnable loader;
    public final MapInfo activeMap;
    public final ArrayList<MapInfo> maps;

    public MapBindRunnable(MapLoadRunnable loader, MapInfo activeMap, ArrayList<MapInfo> maps)
    {
        this.loader = loader;
        this.activeMap = activeMap;
        this.maps = maps;
    }

    @Override
    public void run()
    {
        ((TextView) loader.view.findViewById(R.id.activeMapTitle)).setText(activeMap.getTitle());
        ((RatingBar) loader.view.findViewById(R.id.activeMapRating)).setRating(activeMap.getRating().floatValue());
        ((TextView) loader.view.findViewById(R.id.activeMapText)).setText(activeMap.getDescription());

        ((CheckBox) loader.view.findViewById(R.id.parallelMaps)).setOnCheckedChangeListener(new ParallelToggleListener(this));

        // The new adapter is stored statically first so ParallelToggleListener can refresh it,
        // then attached to the list view that MapFragment.onCreateView saved before it started the
        // load thread.
        MapFragment.setMapAdapter(new MapListAdapter(MainActivity.instance, maps));
        MapFragment.getMapList().setAdapter(MapFragment.getMapAdapter());
        MapFragment.getMapList().setOnItemClickListener(new MapItemClickListener(this));
    }
}
