package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void createsNewsChannelWithAppTheme() {
        launch();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("leet_news"));
        assertNotNull(activity.getSupportActionBar());
        assertEquals("cc.leet.free", activity.getResources().getResourcePackageName(R.layout.intro_main));
    }
}
