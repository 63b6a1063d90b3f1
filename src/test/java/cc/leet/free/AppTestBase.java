package cc.leet.free;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.BaseDialog;
import app.ui.FeatureFlags;
import app.ui.IntroController;
import app.ui.MainTabsAdapter;
import backend.BackendStandIn;

/**
 * Runs the app as Android would, against the backend stand-in, for a new device id per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one backend serves every test in the run; it is started on first use and never
     * stopped here.
     */
    public static BackendStandIn backend;
    public String androidId;
    public MainActivity activity;

    @Before
    public void pointAppAtStandIn() {
        if (backend == null)
            backend = BackendStandIn.start();
        ServerApi.baseUrl = backend.url();
        // The image hosts the code names are not this machine's
        FeatureFlags.imagesEnabled = false;
        // These statics outlive a test; they are cleared so home() and intro() wait for this
        // launch's objects, not those of the last test.
        MainTabsAdapter.instance = null;
        IntroController.viewPager = null;
        ServerController.state = null;
        // A fresh ANDROID_ID makes each test a new device to the backend until knownDevice
        // registers it.
        androidId = "device-" + UUID.randomUUID();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /** Makes this device known to the backend. */
    public BackendStandIn.Server knownDevice() {
        // The backend knows a device by this hash of its id; the login test checks that the app
        // sends the same hash.
        return backend.createServer(AppUtils.sha512(androidId, "DeviceID"));
    }

    public MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Lets the UI thread run what the app's threads post, until the condition holds. */
    public static void waitFor(String what, Supplier<Boolean> condition) {
        // After 20 s a condition that still fails ends in fail() instead of hanging the run.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs posted UI work before each check, because the condition usually reads views the
            // app updates on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.get())
                return;
            if (System.currentTimeMillis() > end)
                fail("Timed out waiting for " + what);
            try {
                // A real sleep gives the app's background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the app's threads until they stop changing the screen. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        // Returns only after 300 ms in which the main looper had nothing to run, and any work
        // restarts that window. For example, work arriving at 250 ms keeps it running until at
        // least 550 ms.
        while (System.currentTimeMillis() - quietSince < 300) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    public MainActivity home() {
        // Static views from an earlier launch can still point at the old activity, so the activity
        // check waits for this launch's home screen.
        waitFor("the home screen", () -> MainTabsAdapter.instance != null
                && ServerHomeSetup.getActionBarView() != null && ServerHomeSetup.getMainActivity() == activity);
        settle();
        return activity;
    }

    /** The showing app dialog with this title. */
    public static BaseDialog dialog(String title) {
        // The one-element array lets the lambda hand the found dialog out.
        BaseDialog[] found = new BaseDialog[1];
        waitFor("dialog '" + title + "'", () -> {
            found[0] = showingDialog(title);
            return found[0] != null;
        });
        return found[0];
    }

    public static BaseDialog showingDialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof BaseDialog && d.isShowing()
                    && title.equals(((TextView) d.findViewById(R.id.title)).getText().toString()))
                return (BaseDialog) d;
        return null;
    }

    /** Each row the list's adapter builds, as its shown texts joined by separator. */
    public static List<String> rows(ListView list, String separator) {
        List<String> out = new ArrayList<>();
        // With no adapter the list is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.add(String.join(separator, texts(list.getAdapter().getView(i, null, list))));
        return out;
    }

    /** The texts of the views under root that are shown, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views laid out off screen, such as the pager's other pages, are not shown
        if (view.getVisibility() != View.VISIBLE || (view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect())))
            return;
        // Empty texts are skipped, so the lists compare only what the user reads.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
