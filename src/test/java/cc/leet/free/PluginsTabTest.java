/*
 * Tests the Plugins tab, whose page switches between a list of categories, the plugins of one
 * category and the edit screen of one plugin. screen polls the current page until it matches: a
 * ListView page is the category list, matched on its first row, and any other page is matched on
 * its title text. Tests walk down through these screens, unlock or toggle a plugin, then go back
 * with the back buttons and check that the shown counts and states follow the server's unlocked
 * and active sets.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.List;
import java.util.Set;

import backend.BackendStandIn;

public class PluginsTabTest extends AppTestBase {

    private View page() {
        // Position 3 of the pager holds the Plugins tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
    }

    /** Waits for the screen whose title (or, for the categories, first row) is this. */
    private View screen(String title) {
        waitFor(title, () -> {
            View p = page();
            TextView t = p == null ? null : p.findViewById(R.id.title);
            // Each row's texts are joined with a bar, and the list's toString starts with a
            // bracket, so this prefix matches the first row.
            return p instanceof ListView ? rows((ListView) p, "|").toString().startsWith("[" + title)
                    : t != null && t.getText().toString().equals(title);
        });
        return page();
    }

    private View openServerTools() {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(3).select();
        ((ListView) screen("General")).performItemClick(null, 1, 1);
        return screen("Server tools");
    }

    private View openPlugin(View list, int position, String name) {
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, position, position);
        return screen(name);
    }

    @Test
    public void browsesAndUnlocksPlugin() {
        BackendStandIn.Server server = knownDevice();
        launch();
        home();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(3).select();
        // Each category shows unlocked over total; the server starts with plugin 1 unlocked, as
        // the later Set.of(1, 3) check shows.
        assertEquals(List.of("General|1 / 2 unlocked", "Server tools|0 / 2 unlocked", "Fun|0 / 1 unlocked"), rows((ListView) screen("General"), "|"));
        View list = openServerTools();
        assertEquals(List.of("Votifier|Locked", "RemoteConsole|Locked"), rows(list.findViewById(R.id.listView), "|"));
        ((EditText) list.findViewById(R.id.pluginSearch)).setText("remote");
        // The lowercase query still matches RemoteConsole and filters out Votifier.
        assertEquals(List.of("RemoteConsole|Locked"), rows(list.findViewById(R.id.listView), "|"));
        View edit = openPlugin(list, 0, "RemoteConsole");
        // The plugin's text includes a secret read from the server.
        assertTrue(texts(edit).contains("Remote console access. RCON password: " + server.rconPassword));
        edit.findViewById(R.id.backButton).performClick();

        // The full list is back, with Votifier at position 0.
        edit = openPlugin(screen("Server tools"), 0, "Votifier");
        assertTrue(texts(edit).contains("Rewards for votes. Voting secret: " + server.votingSecret));
        ((Switch) edit.findViewById(R.id.toggle)).setChecked(true);
        dialog("Confirm purchase").findViewById(R.id.yesButton).performClick();
        dialog("Success");
        // Buying unlocks plugin 3 and activates it, and 500 falling to 350 puts its price at 150.
        assertEquals(Set.of(1, 3), server.unlockedPlugins);
        assertEquals(Set.of(3), server.activePlugins);
        waitFor("the credits", () -> ((TextView) ServerHomeSetup.getActionBarView().findViewById(R.id.creditsValue)).getText().toString().equals("350"));

        ((Switch) page().findViewById(R.id.toggle)).setChecked(false);
        waitFor("the plugin disabled", () -> server.activePlugins.isEmpty());
        settle();
        page().findViewById(R.id.backButton).performClick();
        assertEquals(List.of("Votifier|Disabled", "RemoteConsole|Locked"), rows(screen("Server tools").findViewById(R.id.listView), "|"));
        page().findViewById(R.id.backButton).performClick();
        // The category count rises to one unlocked.
        assertEquals("Server tools|1 / 2 unlocked", rows((ListView) screen("General"), "|").get(1));
    }

    @Test
    public void refusedUnlockPutsSwitchBack() {
        BackendStandIn.Server server = knownDevice();
        // Too little for RemoteConsole, yet Votifier still reaches its purchase prompt.
        server.credits = 300;
        launch();
        home();
        Switch toggle = openPlugin(openServerTools(), 1, "RemoteConsole").findViewById(R.id.toggle);
        toggle.setChecked(true);
        dialog("Not enough credits");
        // A refused unlock puts the switch back off.
        assertFalse(toggle.isChecked());
        page().findViewById(R.id.backButton).performClick();

        Switch other = openPlugin(screen("Server tools"), 0, "Votifier").findViewById(R.id.toggle);
        other.setChecked(true);
        dialog("Confirm purchase").findViewById(R.id.noButton).performClick();
        // After No the switch is put back off, so it is polled.
        waitFor("the switch back", () -> !other.isChecked());
        assertEquals(Set.of(1), server.unlockedPlugins);
        assertEquals(300, server.credits);
    }
}
