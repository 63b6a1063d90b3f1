package cc.leet.free;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import base.BaseActivity;
import app.ui.AppBridge;
import app.ui.ErrorDialogs;
import app.ui.IntroController;
import app.ui.LoaderDialogs;
import app.ui.MessageDialog;
import app.ui.TapjoyManager;

public class MainActivity extends BaseActivity {

    public ServerApi.ServerCredentials session = null;

    public static MainActivity instance;

    public ServerHomeSetup home;

    public Runnable onBackAction = null;

    /**
     * Decides between the intro, the login by stored email, and the home screen, using stored
     * settings and the server's record for this device.
     */
    public void startLoginFlow() {
        runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUiHelper().refresh();
                }
            });

        // The keys read here are the ones logOut writes and removes.
        SharedPreferences settings = getSharedPreferences("leet-settings",
                Context.MODE_PRIVATE);
        final boolean loggedOut = settings.getBoolean("LoggedOut", false);
        final String email = settings.getString("Email", "");
        final String passwordHashed = settings.getString("PasswordHashed", "");

        // The password hash is masked so it never appears in the log.
        Log.i("LEET", "Local storage data: |" + loggedOut + "|, |" + email
                + "|, |" + (passwordHashed.equals("") ? "" : "<hidden>") + "|");

        // Network calls run off the UI thread; dialogs and screens are started from this worker
        // thread.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    LoaderDialogs.showLoader(MainActivity.instance);
                    String androidId = AppUtils.getAndroidId(MainActivity.this);
                    // Get the credentials associated with this device
                    session = ServerApi.getExistingServer(
                            MainActivity.this, androidId);
                    LoaderDialogs.dismissLoader(MainActivity.instance);

                    // After an explicit logout the device lookup result is not used and the end of
                    // the intro is shown.
                    if (loggedOut) {
                        Log.i("LEET", "Doing END OF intro...");
                        new IntroController(MainActivity.this, true);
                    } else if (!email.equals("")) {
                        LoaderDialogs.showLoader(MainActivity.instance);
                        // Connect to the associated server
                        session = ServerApi.findServerByEmail(
                                MainActivity.instance, email,
                                passwordHashed);
                        LoaderDialogs.dismissLoader(MainActivity.instance);
                        if (session == null) {
                            // Failed to log in, reset the device to initial
                            // state
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MessageDialog(MainActivity.this,
                                            "Failed to log in",
                                            "Failed to authenticate, please log in again",
                                            0.7, false, null).show();
                                    MainActivity.instance.logOut();
                                }
                            });
                        } else {
                            // Display the home screen of the service
                            home = new ServerHomeSetup(MainActivity.this);
                        }
                    } else {
                        if (session == null) {
                            Log.i("LEET", "Doing intro...");
                            new IntroController(MainActivity.this, false);
                        } else {
                            // Display the home screen of the service
                            home = new ServerHomeSetup(MainActivity.this);
                        }
                    }
                }
            }).start();
    }

    /**
     * Checks if the update is needed immediately. If it is, only the force update dialog is shown.
     */
    public void checkForceUpdate() {
        // Check to see if this version needs to be updated immediately
        new Thread(new Runnable() {
                public void run() {
                    // Compared to versionCode; if the check or the lookup fails, no dialog is
                    // shown.
                    int forceUpdateVersion = ServerApi.getForceUpdateVersion(MainActivity.this);
                    Log.i("LEET", "ForceUpdateVersion: " + forceUpdateVersion);

                    try {
                        PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(
                                MainActivity.this.getPackageName(), 0);
                        int currentVersion = pInfo.versionCode;
                        Log.i("LEET", "CurrentVersion: " + currentVersion);
                        // Only versions strictly below the server value are forced to update.
                        if (currentVersion < forceUpdateVersion)
                            ErrorDialogs.showError(MainActivity.this, 3476234, 4,
                                    "You need to update the app",
                                    "Forced update");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }

    /**
     * Checks whether Google Play Services are available on the device.
     * Finishes the activity if the problem can't be resolved by the user.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        int result = 0;
        try {
            result = googleAPI.isGooglePlayServicesAvailable(this);
            // Both failure cases return false; only a failure the user cannot resolve also closes
            // the activity.
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    Log.i("LEET", "Play Services: This device is not supported");
                } else {
                    Log.i("LEET", "Play Services: This device is not supported");
                    finish();
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final void createNewsChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notifications built for "leet_news" in NotificationsListenerService need this id to
            // show on API 26+.
            NotificationChannel channel = new NotificationChannel("leet_news", "LEET news", importance);
            channel.setDescription("News about LEET");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /* Lifecycle events */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static instance is what worker threads and the listener service use to reach this
        // activity.
        instance = this;

        // Get the device's unique android id
        Log.i("LEET", "DeviceID: " + AppUtils.getAndroidId(this));

        // Create the news channel for push notifications
        createNewsChannel();

        String installerStore = getPackageManager().getInstallerPackageName(getPackageName());
        Log.i("LEET", "installerStore: " + (installerStore == null ? "null" : installerStore));

        // Defaults to "google" when the installer is unknown or absent, e.g. for a sideloaded
        // install.
        String store = "google";

        if (installerStore != null) {
            if (installerStore.equals("com.amazon.venezia"))
                store = "amazon";
            else if (installerStore.equals("com.android.vending"))
                store = "google";
        }

        new AppBridge(this, store);
        new TapjoyManager(this);

        // Check if a forced update is needed
        checkForceUpdate();


        // Hide the ActionBar title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getUiHelper().refresh();

        // Start the login controller
        startLoginFlow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Perform any final cleanup before an activity is destroyed.
        // This can happen either because the activity is finishing (someone
        // called Activity.finish() on it),
        // or because the system is temporarily destroying this instance of the
        // activity to save space.
        // You can distinguish between these two scenarios with the
        // isFinishing() method.

        AppBridge.pauseSession();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppBridge.resumeSession();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Action to be done when the activity becomes visible

        TapjoyManager.startTapjoy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Action to be done when the activity is no longer visible

        TapjoyManager.stopTapjoy();
    }

    @Override
    public void onBackPressed() {
        Log.i("LEET", "Pressed back");

        // The action runs on a new thread, so it must post any UI changes itself; with no action
        // set, back does nothing.
        if (onBackAction != null)
            new Thread(onBackAction).start();
    }

    /**
     * Clears the stored login data, marks the user as logged out and
     * restarts the login flow.
     */
    public void logOut() {
        SharedPreferences settings = getSharedPreferences("leet-settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        // Setting the LoggedOut to true indicates that we should not load the
        // login data
        edit.putBoolean("LoggedOut", true);
        edit.remove("Email");
        edit.remove("PasswordHashed");
        edit.apply();
        edit.commit();

        startLoginFlow();
    }

    public void clearLoggedOutFlag() {
        SharedPreferences settings = getSharedPreferences("leet-settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.remove("LoggedOut");
        edit.apply();
        edit.commit();
    }

    /**
     * Play Services are checked on the UI thread, since checkPlayServices may finish the activity.
     */
    public void subscribeToNews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkPlayServices()) {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful())
                                return;

                            final String token = task.getResult();

                            // Registering with the server is a network call, so it runs off the
                            // main thread.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Register the push token with the server
                                    ServerApi.registerPushToken(instance, token, ServerController.credentials);
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
