/*
 * Tests the Help tab, which lists repairs and rollback saves from the server and runs the clicked
 * one after a confirmation dialog.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.Date;
import java.util.List;

import backend.BackendStandIn;

public class HelpTabTest extends AppTestBase {

    private View page() {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; position
        // 4 is the Help tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":4").getView();
    }

    @Test
    public void listsAndRunsRepairsAndRollbacks() {
        BackendStandIn.Server server = knownDevice();
        launch();
        home();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(4).select();
        waitFor("the help lists", () -> ((ListView) page().findViewById(R.id.rollbacks)).getAdapter() != null);
        ListView repairs = page().findViewById(R.id.repairs), rollbacks = page().findViewById(R.id.rollbacks);
        assertEquals(List.of("FixPlugins", "Reinstalls the active plugins"), texts(repairs.getAdapter().getView(1, null, repairs)));
        // Rollback saves are Unix seconds, and each row shows Date.toString of that value times
        // 1000.
        int time = server.rollbackSaves.get(1);
        assertEquals(List.of(new Date(time * 1000L).toString()), texts(rollbacks.getAdapter().getView(1, null, rollbacks)));

        // Row 1 is clicked in both lists, so the values checked above are the ones expected on the
        // server.
        repairs.performItemClick(null, 1, 1);
        dialog("Confirm repair").findViewById(R.id.yesButton).performClick();
        // The repair reaches the server after the click returns, so the list is polled.
        waitFor("the repair", () -> server.repairsRun.equals(List.of("FixPlugins")));
        rollbacks.performItemClick(null, 1, 1);
        dialog("Confirm rollback").findViewById(R.id.yesButton).performClick();
        waitFor("the rollback", () -> server.rollbacksRun.equals(List.of(time)));
    }
}
