package cc.leet.free;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start here: Robolectric, as the app's host, launches MainActivity against the backend
 * stand-in and prints what the screen shows. Run with `mvn -q test -Dtest=AppStart`.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        launch();
        settle();
        System.out.println("Screen: " + String.join(" | ", texts(activity.getWindow().getDecorView())));
        // The shown-dialogs list can still hold dismissed dialogs, so each one is checked before
        // it is printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                System.out.println("Dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
    }
}
