package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import app.ui.BaseDialog;
import app.ui.LoaderDialogs;
import backend.BackendStandIn;

public class SettingsTabTest extends AppTestBase {
    BackendStandIn.Server server;

    void start(int credits) {
        server = knownDevice();
        server.credits = credits;
        server.settings.optJSONArray("OPs").put("zed");
        // Four players are added so the whitelist summary overflows. It then shows the first 17
        // characters followed by "...".
        server.settings.optJSONArray("WhitelistPlayers").put("steve").put("alex").put("notch").put("herobrine");
        launch();
        home();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
    }

    ServerSettingsFragment settings() {
        // Scans the fragments the support manager currently holds. It returns null if none is a
        // ServerSettingsFragment, so any chained call on the result would then throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ServerSettingsFragment)
                return (ServerSettingsFragment) f;
        return null;
    }

    View view(int id) {
        return settings().getView().findViewById(id);
    }

    static void click(ListView list, int row) {
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // reuse. The row index is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
    }

    /**
     * Flattens the server JSON into one sorted map. Top-level keys keep their names and the keys
     * of the nested Settings object get a "Settings." prefix. Values are stringified, so arrays
     * compare by their JSON text. For example, {"Credits":500,"Settings":{"PVP":true}} becomes
     * {"Credits":"500","Settings.PVP":"true"}.
     */
    Map<String, Object> state() {
        JSONObject state = backend.state(server.id);
        Map<String, Object> out = new TreeMap<>();
        for (JSONObject part : new JSONObject[] {state, state.optJSONObject("Settings")})
            for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // The reference comparison with state tells the top-level object apart from the
                // nested Settings object.
                out.put((part == state ? "" : "Settings.") + key, String.valueOf(part.opt(key)));
            }
        // The raw Settings entry is dropped because its contents are already spread out under the
        // prefixed keys.
        out.remove("Settings");
        return out;
    }

    @Test
    public void menuListsFourteenRowsWithSummariesFromState() {
        start(500);
        assertEquals(List.of("Turn Server On / Off: Online", "Server Name / MOTD: Server " + server.id,
                "Administrators / OPs: zed", "Default Gamemode: survival", "Max Players: 10 players",
                "Server Version: 1", "PVP: Enabled", "Always Day: Disabled", "Ranks: Disabled",
                "Registration / Login: Enabled", "Whitelist: Disabled", "Whitelist Players: steve,alex,notch,...",
                "Spawn Protection: 8", "Custom Domain: " + server.domains.get(0)), rows(settings().menu.listView, ": "));
    }

    /** Without credits nothing may change; with them exactly the keys, and the row shows the summary. */
    void edit(int row, Consumer<View> action, String summary, String... keys) {
        // Funding is read before any action, from the test's own server record.
        boolean funded = server.credits > 0;
        String before = rows(settings().menu.listView, ": ").get(row);
        Map<String, Object> expected = state();
        click(settings().menu.listView, row);
        action.accept(settings().getView());
        // Waits until the loader dialog has closed, so the server round trip has finished before
        // the state is read again.
        waitFor("the reload", () -> !LoaderDialogs.getLoader().isShowing());
        settle();
        if (!funded)
            dialog("Out of credits").dismiss();
        view(R.id.backButton).performClick();
        settle();
        Map<String, Object> after = state();
        // The after-values of the listed keys are copied into the expectation. The assertion
        // therefore only proves that every other key is unchanged. The listed keys' new values are
        // checked only through the row summary.
        for (String key : funded ? keys : new String[0])
            expected.put(key, after.get(key));
        assertEquals(expected, after);
        // When funded, the row keeps its label before ": " and shows the new summary. Without
        // credits, the whole row must be unchanged.
        assertEquals(funded ? before.split(": ")[0] + ": " + summary : before, rows(settings().menu.listView, ": ").get(row));
    }

    static void toggle(View editor) {
        Switch toggle = editor.findViewById(R.id.toggle);
        toggle.setChecked(!toggle.isChecked());
    }

    /**
     * Sets the text of the given field, then presses the editor's change button.
     */
    static Consumer<View> type(int field, String text) {
        return editor -> {
            ((EditText) editor.findViewById(field)).setText(text);
            editor.findViewById(R.id.change).performClick();
        };
    }

    static Consumer<View> choose(int row) {
        return editor -> click(editor.findViewById(R.id.list), row);
    }

    void driveEveryEditor() {
        edit(0, SettingsTabTest::toggle, "Offline", "Status");
        // The expected summary "Fun 1 Server" has no '#' or '!', although the typed name contains
        // both.
        edit(1, type(R.id.editTextView, "Fun #1 Server!"), "Fun 1 Server", "Settings.Name");
        // Typing alice gives "zed,alice". Choosing row 0 on the next line removes zed and leaves
        // "alice".
        edit(2, type(R.id.newLineText, "alice"), "zed,alice", "Settings.OPs");
        edit(2, choose(0), "alice", "Settings.OPs");
        edit(3, choose(1), "creative", "Settings.Gamemode");
        // PriceDaily is listed too, because changing the player count changes the daily price in
        // the state.
        edit(4, choose(2), "50 players", "Settings.MaxOnline", "PriceDaily");
        edit(5, choose(2), "3", "Settings.ServerVersion");
        edit(6, SettingsTabTest::toggle, "Disabled", "Settings.PVP");
        edit(7, SettingsTabTest::toggle, "Enabled", "Settings.AlwaysDay");
        edit(8, SettingsTabTest::toggle, "Enabled", "Settings.Ranks");
        edit(9, SettingsTabTest::toggle, "Disabled", "Settings.Login");
        edit(10, SettingsTabTest::toggle, "Enabled", "Settings.Whitelist");
        // Bob is appended as the fifth player, so the truncated summary does not change. Removing
        // row 0 (steve) on the next line gives "alex,notch,herobr...", again 17 characters plus
        // "...".
        edit(11, type(R.id.newLineText, "bob"), "steve,alex,notch,...", "Settings.WhitelistPlayers");
        edit(11, choose(0), "alex,notch,herobr...", "Settings.WhitelistPlayers");
        edit(12, choose(2), "32", "Settings.SpawnProtection");
    }

    @Test
    public void eachEditorChangesOnlyItsOwnSettingAndTheMenuShowsIt() {
        start(500);
        driveEveryEditor();
        edit(1, type(R.id.editTextView, "Mo\u00a76Gold"), "Mo\u00a76Gold", "Settings.Name");
    }

    @Test
    public void atZeroCreditsNoEditorReachesTheServer() {
        // At zero credits an "Out of credits" dialog appears on launch. After it is dismissed,
        // every edit must leave both the state and the rows as they were.
        start(0);
        dialog("Out of credits").dismiss();
        driveEveryEditor();
    }

    @Test
    public void customDomainsRemoveAndAddWithDelayedCheck() {
        start(500);
        String first = server.domains.get(0);
        // Row 13 opens the domain list. Tapping the server's only domain must be refused with
        // "Need at least 1 domain".
        click(settings().menu.listView, 13);
        click((ListView) view(R.id.list), 0);
        dialog("Need at least 1 domain").dismiss();

        view(R.id.addDomainButton).performClick();
        BaseDialog add = dialog("Add custom domain");
        Spinner suffix = add.findViewById(R.id.topDomains);
        suffix.setSelection(2);
        TextView status = add.findViewById(R.id.status);
        // The clock is read just before typing so that the next asserts can prove the availability
        // check waits at least 1000 ms.
        long typed = System.currentTimeMillis();
        ((EditText) add.findViewById(R.id.domain)).setText("myshop");
        waitFor("the availability check", () -> status.length() > 0);
        assertTrue(System.currentTimeMillis() - typed >= 1000);
        assertEquals("Domain myshop.vip.example is available!", status.getText().toString());
        add.findViewById(R.id.purchaseButton).performClick();
        // Spinner index 2 (vip.example) is refused at 500 credits. Index 1 (craft.example) is then
        // bought, and the expected balance of 250 shows it cost 250.
        dialog("Not enough credits").dismiss();
        suffix.setSelection(1);
        add.findViewById(R.id.purchaseButton).performClick();
        dialog("Confirm purchase").findViewById(R.id.yesButton).performClick();
        dialog("Success").dismiss();
        settle();
        // Domains is compared as JSON array text because state() stringifies every value.
        assertEquals("[\"" + first + "\",\"myshop.craft.example\"]", state().get("Domains"));
        assertEquals("250", state().get("Credits"));

        // Row 0 is now the original domain. After the removal is confirmed, only the new domain
        // must remain.
        click((ListView) view(R.id.list), 0);
        dialog("Confirm removal").findViewById(R.id.yesButton).performClick();
        waitFor("the removal", () -> rows((ListView) view(R.id.list), ": ").size() == 1);
        assertEquals(List.of("myshop.craft.example: (Tap to remove)"), rows((ListView) view(R.id.list), ": "));
    }
}
