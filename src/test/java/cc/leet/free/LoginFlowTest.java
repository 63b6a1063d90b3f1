/*
 * Tests how start-up chooses between the home screen and the four-page intro, and the login,
 * create-server, reset-password and error paths on the last intro page. The leet-settings
 * preferences hold LoggedOut, Email and PasswordHashed, which tests seed before launch and check
 * afterwards. registered ties a second server to an email through ServerApi so that a login can
 * find it. page finds an intro page's view through its fragment, and lastPage fills the last
 * page's fields and clicks one of its buttons.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ui.IntroController;
import app.ui.IntroPageFragment;
import app.ui.LoaderDialogs;
import backend.BackendStandIn;

public class LoginFlowTest extends AppTestBase {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("leet-settings", Context.MODE_PRIVATE);
    }

    String email() {
        // androidId keeps the address unique to the device, and the capitals check that hashes use
        // the lowercased email.
        return "Player-" + androidId + "@Example.com";
    }

    /** Another device's server, registered with this email through the app's own call. */
    BackendStandIn.Server registered(String password) {
        // A different device id keeps this server apart from the one the app finds or creates for
        // this device.
        BackendStandIn.Server sv = backend.createServer("other-" + androidId);
        ServerApi.ServerCredentials cred = new ServerApi.ServerCredentials();
        cred.serverId = sv.id;
        cred.token = sv.token;
        // The test stops here unless registration succeeds.
        assertTrue(ServerApi.registerServer(null, cred, email(), password));
        return sv;
    }

    ViewPager intro() {
        // IntroController.viewPager is static, so the adapter is awaited too before pages are
        // looked up.
        waitFor("the intro", () -> IntroController.viewPager != null && IntroController.viewPager.getAdapter() != null);
        settle();
        return IntroController.viewPager;
    }

    View page(int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof IntroFragment ? position == 3 : ((IntroPageFragment) f).position == position)
                return f.getView();
        throw new AssertionError("no intro page " + position);
    }

    /** Fills the last intro page and clicks one of its buttons. */
    void lastPage(String email, String password, int button) {
        View page = page(3);
        ((EditText) page.findViewById(R.id.email)).setText(email);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(button).performClick();
    }

    @Test
    public void knownDeviceReachesHomeWithFiveTabs() {
        knownDevice();
        launch();
        home();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals(" \nHelp ", tabs.getTabAt(4).getText().toString());
    }

    @Test
    public void newDeviceOpensFirstIntroPageWhereNextAndSkipMove() {
        launch();
        ViewPager pager = intro();
        assertEquals(0, pager.getCurrentItem());
        // One dot for each of the four pages.
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabDots)).getTabCount());
        waitFor("the first page's image", () -> ((ImageView) page(0).findViewById(R.id.image)).getDrawable() != null);
        page(0).findViewById(R.id.nextPage).performClick();
        assertEquals(1, pager.getCurrentItem());
        page(1).findViewById(R.id.skipText).performClick();
        // Skip jumps from page 1 straight to the last page, 3.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void loggedOutOpensLastPageWhereCreatingAServerReachesHome() {
        // commit writes synchronously, so the value is stored before launch reads it.
        prefs().edit().putBoolean("LoggedOut", true).commit();
        launch();
        assertEquals(3, intro().getCurrentItem());
        page(3).findViewById(R.id.createServer).performClick();
        home();
        BackendStandIn.Server sv = backend.serverFor(activity.session.serverId);
        // The new server is bound to AppUtils.sha512 of the Android id with the string DeviceID.
        assertEquals(AppUtils.sha512(androidId, "DeviceID"), sv.deviceHash);
        // Creating a server clears LoggedOut and saves its id under ServerID in
        // SHARED_PREFERENCES_AUTH.
        assertFalse(prefs().contains("LoggedOut"));
        assertEquals(sv.id, activity.getSharedPreferences("SHARED_PREFERENCES_AUTH", Context.MODE_PRIVATE).getInt("ServerID", -1));
    }

    @Test
    public void emailLoginReachesHomeAndIsUsedAtNextStart() {
        BackendStandIn.Server sv = registered("secret");
        launch();
        intro();
        page(0).findViewById(R.id.skipText).performClick();
        lastPage(email(), "secret", R.id.login);
        home();
        assertEquals(sv.id, activity.session.serverId);
        assertEquals(email(), prefs().getString("Email", ""));
        // Only a hash of the password is stored, made with the lowercased email.
        assertEquals(AppUtils.sha512("secret", email().toLowerCase()), prefs().getString("PasswordHashed", ""));

        // The second launch opens no intro page, so the stored email and hash log in on their own.
        launch();
        home();
        assertEquals(sv.id, activity.session.serverId);
    }

    @Test
    public void invalidEmailAndWrongPasswordAreRefusedOnLastPage() {
        registered("secret");
        prefs().edit().putBoolean("LoggedOut", true).commit();
        launch();
        ViewPager pager = intro();
        // Because the loader is the same object afterwards, the invalid email is refused before a
        // new loader is made.
        Object loader = LoaderDialogs.loader;
        lastPage("not-an-email", "secret", R.id.login);
        dialog("Invalid email").dismiss();
        assertSame(loader, LoaderDialogs.loader);

        lastPage(email(), "wrong", R.id.login);
        dialog("Failed to log in");
        assertFalse(prefs().contains("Email"));
        // A wrong password stores no email and leaves the pager on the last page.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void resetPasswordSetsTheNewPasswordOfARegisteredEmail() {
        BackendStandIn.Server sv = registered("secret");
        prefs().edit().putBoolean("LoggedOut", true).commit();
        launch();
        intro();
        // An email no server is registered to gets the Failed dialog.
        lastPage("nobody-" + androidId + "@example.com", "new", R.id.resetPassword);
        dialog("Failed").dismiss();
        lastPage(email(), "new", R.id.resetPassword);
        dialog("Check your email");
        // Reset stores the new password's hash on the server in the same form a login sends.
        assertEquals(AppUtils.sha512("new", email().toLowerCase()), sv.passwordHash);
    }

    @Test
    public void unreachableServerShowsTheErrorAndTheIntro() {
        // A path under the backend that the test expects to fail, while the backend itself keeps
        // running.
        ServerApi.baseUrl = backend.url() + "/down";
        launch();
        dialog("ERROR: 31423");
        assertEquals(0, intro().getCurrentItem());
        // No home screen was built.
        assertEquals(null, activity.home);
    }

    @Test
    public void storedLoginThatFailsSaysSoThenOpensLastPage() {
        knownDevice();
        // The stored hash does not match, so the automatic login fails.
        prefs().edit().putString("Email", email()).putString("PasswordHashed", "stale").commit();
        launch();
        dialog("Failed to log in");
        assertEquals(3, intro().getCurrentItem());
        // A failed stored login sets LoggedOut and drops Email, so the next start opens the last
        // page.
        assertTrue(prefs().getBoolean("LoggedOut", false));
        assertFalse(prefs().contains("Email"));
    }
}
