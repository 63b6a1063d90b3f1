/*
 * Tests push handling: registering the Firebase token with the server, a token that arrives before
 * and after the credentials are set, and a message that becomes a notification whose tap opens its
 * link. NotificationsListenerService is created through Robolectric and its callbacks are called
 * by hand, and posted notifications are read from the shadow NotificationManager.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendStandIn;

public class PushTest extends AppTestBase {

    @Test
    public void homeRegistersThePushToken() {
        BackendStandIn.Server server = knownDevice();
        launch();
        home();
        // getResult reads the token task's value directly, so the task has to be complete by then.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor("token registered", () -> server.pushTokens.contains(token));
    }

    @Test
    public void newTokenIsRegisteredOnceCredentialsAreSet() {
        BackendStandIn.Server server = knownDevice();
        // Clearing the static credentials makes the early token arrive while there is nothing to
        // register it with.
        ServerController.credentials = null;
        NotificationsListenerService service = Robolectric.buildService(NotificationsListenerService.class).create().get();
        service.onNewToken("early-token");
        launch();
        home();
        service.onNewToken("new-token");
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor("both tokens registered", () -> server.pushTokens.contains("new-token") && server.pushTokens.contains(token));
        // Apart from the two tokens awaited, no other token may be stored.
        assertEquals(2, server.pushTokens.size());
    }

    @Test
    public void notificationOpensItsLink() {
        NotificationsListenerService service = Robolectric.buildService(NotificationsListenerService.class).create().get();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // A message with only data and no notification part posts nothing.
        service.onMessageReceived(new RemoteMessage(null, Collections.singletonMap("link", "https://news.example/1")));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Update", "New maps"),
                Collections.singletonMap("link", "https://news.example/2")));
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // Channel, title and text come from the message's notification part.
        assertEquals(Arrays.asList("leet_news", "Update", "New maps"), Arrays.asList(posted.getChannelId(),
                posted.extras.getString(Notification.EXTRA_TITLE), posted.extras.getString(Notification.EXTRA_TEXT)));

        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // Starting NotificationActivity with that intent acts as the tap: it opens the link with
        // ACTION_VIEW and finishes.
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent view = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://news.example/2"), view.getData());
        assertTrue(opened.isFinishing());

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Event", "Tonight"),
                Collections.singletonMap("link", "https://news.example/3")));
        // The manager now holds more than one notification, so this one is found by its title.
        Notification later = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Event".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // Each notification carries its own link, so it does not reuse the first one's intent.
        assertEquals("https://news.example/3", shadowOf(later.contentIntent).getSavedIntent().getStringExtra("link"));
    }
}
