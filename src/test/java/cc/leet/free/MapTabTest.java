/*
 * Tests the Map tab: the active map, the list of maps with prices, changing the map and unlocking
 * a map in parallel mode. mapTab selects the tab and waits until the list has rows and the
 * active-map title is the one expected. rows reads one text view from each row of the maps list
 * and returns an empty list while the page or adapter is missing, so it can be polled.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

public class MapTabTest extends AppTestBase {

    /** The flag is static: a new process starts with it off. */
    @Before
    public void parallelMapsOff() {
        // parallelMaps is static and would otherwise carry over from an earlier test.
        MapFragment.parallelMaps = false;
    }

    private View page() {
        // Position 1 of the pager holds the Map tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
    }

    private View mapTab(String activeMap) {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        waitFor("the map tab with " + activeMap, () -> page() != null && !rows(R.id.priceText).isEmpty()
                && ((TextView) page().findViewById(R.id.activeMapTitle)).getText().toString().equals(activeMap));
        return page();
    }

    private List<String> rows(int id) {
        List<String> out = new ArrayList<>();
        ListView list = page() == null ? null : page().findViewById(R.id.maps);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }

    @Test
    public void showsMapsAndUnlocksParallelMap() {
        BackendStandIn.Server server = knownDevice();
        launch();
        home();
        View tab = mapTab("Classic");
        assertEquals(4.5f, ((RatingBar) tab.findViewById(R.id.activeMapRating)).getRating(), 0.01);
        assertEquals("The default world", ((TextView) tab.findViewById(R.id.activeMapText)).getText().toString());
        ListView maps = tab.findViewById(R.id.maps);
        // Row 2 costs 300, which a known device's 500 credits can pay; row 3 costs 5000, more than
        // it has.
        assertEquals(List.of("Unlocked", "FREE", "300 credits to unlock", "5000 credits to unlock"), rows(R.id.priceText));

        ((CheckBox) tab.findViewById(R.id.parallelMaps)).setChecked(true);
        // In parallel mode a map's text gains a Multi World name line.
        assertEquals("A castle on a hill\nMulti World name: castle", rows(R.id.text).get(2));
        maps.performItemClick(null, 2, 2);
        dialog("Confirm map change").findViewById(R.id.yesButton).performClick();
        waitFor("the reloaded list", () -> rows(R.id.priceText).equals(List.of("Unlocked", "FREE", "Unlocked", "5000 credits to unlock")));
        // Map 3 joins the parallel maps while the active map stays 1, and 500 minus 300 leaves
        // 200.
        assertEquals(List.of(3), server.parallelMaps);
        assertEquals(1, server.mapId);
        assertEquals(200, server.credits);
        // The action bar shows the new balance.
        assertEquals("200", ((TextView) ServerHomeSetup.getActionBarView().findViewById(R.id.creditsValue)).getText().toString());
    }

    @Test
    public void mapCostingAllCreditsIsRefusedAndFreeMapReplacesWorld() {
        BackendStandIn.Server server = knownDevice();
        // Exactly the price of row 2's map, which is refused here, so a purchase has to leave
        // credits over.
        server.credits = 300;
        launch();
        home();
        ListView maps = mapTab("Classic").findViewById(R.id.maps);
        maps.performItemClick(null, 2, 2);
        dialog("Not enough credits").dismiss();

        maps.performItemClick(null, 1, 1);
        dialog("Confirm map change").findViewById(R.id.yesButton).performClick();
        // Outside parallel mode the free map replaces the active one, so the tab now shows
        // Islands.
        mapTab("Islands");
        assertEquals(2, server.mapId);
        // A free map costs nothing and adds no parallel map.
        assertEquals(300, server.credits);
        assertTrue(server.parallelMaps.isEmpty());
    }
}
