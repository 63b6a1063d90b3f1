/*
 * Tests the home screen after launch: the action bar texts and buttons, the five icon tabs, the
 * dialogs for no credits and for a stopped server, and the rating prompt. Each test changes the
 * backend's server object before launch so the app reads those values at start.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.List;

import backend.BackendStandIn;

public class HomeTest extends AppTestBase {

    @Test
    public void actionBarShowsCreditsAndOpensItsDialogsAboveFiveTabs() {
        // 321 differs from the starting amount, so the bar must show the server's value.
        knownDevice().credits = 321;
        launch();
        home();
        View bar = ServerHomeSetup.getActionBarView();
        // Every text of the bar in order; the daily 10 is taken as the server's default.
        assertEquals(List.of("Credits:", "321", "Per day:", "10", "Get Credits", "Log"), texts(bar));
        assertNull(showingDialog("Out of credits"));
        assertNull(showingDialog("Server offline"));

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        String[] titles = {"Server", "Map", "Settings", "Plugins", "Help"};
        int[] icons = {R.drawable.ic_server, R.drawable.ic_map, R.drawable.ic_settings, R.drawable.ic_plugins, R.drawable.ic_help};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            Spanned title = (Spanned) tabs.getTabAt(i).getText();
            // Each tab title is a Spanned made of a space, a newline, the name and a trailing
            // space.
            assertEquals(" \n" + titles[i] + " ", title.toString());
            // The ImageSpan over the first character holds the tab icon, and shadowOf tells which
            // resource its drawable was created from.
            ImageSpan icon = title.getSpans(0, 1, ImageSpan.class)[0];
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        bar.findViewById(R.id.buyCreditsButton).performClick();
        dialog("Buy credits");
        bar.findViewById(R.id.purchaseLogButton).performClick();
        dialog("Transaction log");
        // Lets pending work finish before the test ends.
        settle();
    }

    @Test
    public void zeroCreditsAndStoppedServerShowTheirDialogs() {
        BackendStandIn.Server server = knownDevice();
        server.credits = 0;
        server.status = false;
        launch();
        home();
        dialog("Out of credits");
        dialog("Server offline");
    }

    @Test
    public void ratingDialogRateOpensStoreAndNoCloses() {
        knownDevice();
        // askForRating is backend state that outlives this test, so finally resets it for the
        // tests after it.
        backend.askForRating = true;
        try {
            launch();
            home();
            dialog("Please help HOSTLY").findViewById(R.id.noRate).performClick();
            assertNull(showingDialog("Please help HOSTLY"));
            // No started activity shows that No only closes the prompt.
            assertNull(shadowOf(activity).getNextStartedActivity());

            // The prompt shows again on a new launch because askForRating is still set.
            launch();
            home();
            dialog("Please help HOSTLY").findViewById(R.id.rate).performClick();
            assertNull(showingDialog("Please help HOSTLY"));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Scheme market and host details form the store's link to an app page; the query is
            // not checked.
            assertEquals("market", store.getData().getScheme());
            assertEquals("details", store.getData().getHost());
        } finally {
            backend.askForRating = false;
        }
    }
}
