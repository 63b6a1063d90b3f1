/*
 * Checks app start-up: the launched activity has registered the "leet_news" notification channel,
 * has a support action bar and resolves its layouts from the cc.leet.free package. It also checks
 * that the forced-update dialog appears when the backend's ForceUpdateVersion is 2 and stays
 * hidden when it is 1, the version the app logs.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    @Test
    public void createsNewsChannelWithAppTheme() {
        launch();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("leet_news"));
        assertNotNull(activity.getSupportActionBar());
        assertEquals("cc.leet.free", activity.getResources().getResourcePackageName(R.layout.intro_main));
    }

    @Test
    public void forcedUpdateShowsOnlyWhenServerVersionIsAboveVersionCode() {
        try {
            backend.forceUpdateVersion = 1;
            launch();
            // Waits for the "CurrentVersion: 1" log so the version check has surely finished
            // before the dialog is asserted absent.
            waitFor("the version check", () -> ShadowLog.getLogsForTag("LEET").stream()
                    .anyMatch(l -> l.msg.equals("CurrentVersion: 1")));
            settle();
            assertNull(showingDialog("ERROR: 3476234"));

            backend.forceUpdateVersion = 2;
            launch();
            assertTrue(texts(dialog("ERROR: 3476234").getWindow().getDecorView()).contains("You need to update the app"));
        } finally {
            // Restores 0 even when an assertion fails, so later launches see no forced update.
            backend.forceUpdateVersion = 0;
        }
    }
}
