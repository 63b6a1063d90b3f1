/*
 * Target of the tap intent on news notifications: it passes the link on to whatever app handles
 * ACTION_VIEW.
 */
package cc.leet.free;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Opens the url passed in the extra "link" and then finishes.
 */
public class NotificationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        String url = getIntent().getStringExtra("link");

        if (url != null) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(webIntent);
        }

        // Finishes even when no link was given, so this activity never stays on screen.
        finish();
    }
}
