package cc.leet.free;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationsListenerService extends FirebaseMessagingService {
    /**
     * Notifications go to the "leet_news" channel, which MainActivity creates on API 26+.
     */
    public static void showNewsNotification(Context context, String title, String body, String targetURL) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "leet_news")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.notifications))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Set behavior on click
        if (targetURL != null) {

            Intent openLink = new Intent(context, NotificationActivity.class);
            openLink.putExtra("link", targetURL);

            // The link's hash is the request code, so each link keeps its own PendingIntent and
            // extra.
            PendingIntent openLinkOverlay = PendingIntent.getActivity(context, targetURL.hashCode(), openLink, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(openLinkOverlay);
            builder.setAutoCancel(true);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The id is the time in seconds, so two notifications within the same second replace each
        // other.
        int id = (int) (System.currentTimeMillis() / 1000L);
        notificationManager.notify(id, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Received a push notification

        // Extract some data from the notification
        if (remoteMessage.getNotification() != null) {
            // Data-only messages are ignored, as only messages with a notification part are shown.
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            String targetURL = null;

            // Check if there is any data associated with this notification

            if (remoteMessage.getData().containsKey("link"))
                targetURL = remoteMessage.getData().get("link");

            showNewsNotification(this, title, body, targetURL);
        }
    }

    @Override
    public void onNewToken(String s) {
        // Called when we get a new push notification token

        // Pass the token to the server
        if (ServerController.credentials != null &&
                ServerController.credentials.serverId > 0)
            ServerApi.registerPushToken(MainActivity.instance, s, ServerController.credentials);
    }
}
