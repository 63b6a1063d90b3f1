/*
 * Drives the login page's three buttons through one click handler. onClick reads the email and
 * password fields, rejects a malformed email unless the button is createServer, shows a loader and
 * does the server work on a new thread. That thread resets the password, creates a server from a
 * hash of the device's Android ID, or looks up a server by email and hashed password. A successful
 * lookup stores the email and hash in the "leet-settings" preferences, and credentials whose
 * server id is not -1 become the activity's session, are saved, and lead to a new ServerHomeSetup.
 * showMessage posts its dialog to the UI thread, so the worker thread can call it.
 */
package cc.leet.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.ui.LoaderDialogs;
import app.ui.MessageDialog;

/**
 * Last intro page: creates a server for this device, logs in to a registered server with email
 * and password, or resets that password. A server created or found opens the home screen.
 */
public class IntroFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept so onClick can read the input fields; it is set only in onCreateView, so clicks depend
     * on that having run.
     */
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.intro_login, container, false);
        view.findViewById(R.id.createServer).setOnClickListener(this);
        view.findViewById(R.id.login).setOnClickListener(this);
        view.findViewById(R.id.resetPassword).setOnClickListener(this);
        return view;
    }

    /**
     * Posting through runOnUiThread lets the worker thread in onClick show dialogs, which must be
     * created on the UI thread.
     */
    public void showMessage(final String title, final String text) {
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                new MessageDialog(MainActivity.instance, title, text, 0.8, false, null).show();
            }
        });
    }

    @Override
    public void onClick(final View clicked) {
        final MainActivity activity = MainActivity.instance;
        final String email = ((EditText) view.findViewById(R.id.email)).getText().toString();
        final String password = ((EditText) view.findViewById(R.id.password)).getText().toString();
        // Only createServer works without an email; the other two buttons are checked against
        // Android's email pattern here, on the UI thread, before any loader shows.
        if (clicked.getId() != R.id.createServer && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showMessage("Invalid email", "The email " + email + " is not valid");
            return;
        }

        // The loader is shown here on the UI thread and dismissed from the worker thread in each
        // branch before its result message.
        LoaderDialogs.showLoader(activity);
        new Thread(new Runnable() {
            public void run() {
                if (clicked.getId() == R.id.resetPassword) {
                    // The new password is sent with the reset request; the message below tells the
                    // user to confirm it by email.
                    boolean sent = ServerApi.resetPassword(activity, email, password);
                    LoaderDialogs.dismissLoader(activity);
                    if (sent)
                        showMessage("Check your email", "We have sent an email to " + email + ". Please open it to confirm your new password.");
                    else
                        showMessage("Failed", "Failed to reset the password. Is " + email + " registered to a server?");
                    // Returning here keeps a reset from going on into the login branch below.
                    return;
                }

                ServerApi.ServerCredentials cred;
                if (clicked.getId() == R.id.createServer) {
                    // The same device hash that startLoginFlow looks up
                    cred = ServerApi.createServer(activity, AppUtils.sha512(AppUtils.getAndroidId(activity), "DeviceID"));
                } else {
                    // The same hash that registerServer sends
                    String passwordHashed = AppUtils.sha512(password, email.toLowerCase());
                    // The email is sent as typed, while only its lowercased form salts the hash,
                    // so letter case in the email does not change the hash.
                    cred = ServerApi.findServerByEmail(activity, email, passwordHashed);
                    if (cred != null) {
                        // commit writes synchronously, which is acceptable because this runs on
                        // the worker thread.
                        SharedPreferences.Editor edit = activity.getSharedPreferences("leet-settings", Context.MODE_PRIVATE).edit();
                        edit.putString("Email", email);
                        edit.putString("PasswordHashed", passwordHashed);
                        edit.commit();
                    }
                }
                LoaderDialogs.dismissLoader(activity);

                // A null result covers both a failed lookup and a failed creation.
                if (cred == null) {
                    showMessage("Failed to log in", "Wrong email or password, please try again");
                } else if (cred.serverId != -1) {
                    // createServer has already said why when it gives no server id
                    activity.clearLoggedOutFlag();
                    // These steps run on the worker thread, not on the UI thread.
                    activity.session = cred;
                    ServerApi.saveCredentials(activity, cred);
                    activity.home = new ServerHomeSetup(activity);
                }
            }
        }).start();
    }
}
