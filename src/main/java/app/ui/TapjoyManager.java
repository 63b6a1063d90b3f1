package app.ui;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Connects to Tapjoy when constructed and acts as the listener for both the connection and the
 * single "FreeCredits" placement. The activity and placement are held in static fields, so a newer
 * instance replaces what an older one stored.
 */
public class TapjoyManager implements TJPlacementListener, TJConnectListener {
    /**
     * Stays null until onConnectSuccess runs, so any use before a successful connect sees no
     * placement.
     */
    public static TJPlacement placement;
    public static Activity activity;

    public TapjoyManager(final Activity activity) {
        // This writes the static field through an instance reference, so every instance shares the
        // activity most recently passed in.
        this.activity = activity;
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING","true");
        // The application context is passed to connect, while the activity itself is kept for
        // placement creation and UI work. Results come back through onConnectSuccess or
        // onConnectFailure on this object.
        Tapjoy.connect(activity.getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags, this);
        Tapjoy.setDebugEnabled(true);
    }

    public static void startTapjoy() {
        // Uses the static activity, so this must only be called after a constructor has run;
        // otherwise a null activity is passed.
        Tapjoy.onActivityStart(activity);
    }

    public static void stopTapjoy() {
        Tapjoy.onActivityStop(activity);
    }

    /*
     * *** TJConnectListener implementation ***
     */

    /**
     * onConnectSuccess
     * Called when the Tapjoy connection succeeds.
     */
    @Override
    public void onConnectSuccess() {
        Log.i("LEET", "Tapjoy connect Succeeded");
        // The placement is built only after a successful connect. It is created but not requested
        // here, so no content callbacks arrive until it is requested somewhere else.
        placement = new TJPlacement(activity, "FreeCredits", this);
    }

    /**
     * onConnectFailure
     * Something went wrong.
     */
    @Override
    public void onConnectFailure() {
        Log.i("LEET", "Tapjoy connect Failed");
    }

    /*
     * *** TJPlacementListener implementation ***
     */

    /**
     * onRequestSuccess
     * Called when the placement request succeeds.
     * @param placement The placement corresponding to the callback.
     */
    @Override
    public void onRequestSuccess(TJPlacement placement) {
        Log.i("LEET", "onRequestSuccess");
    }

    /**
     * onRequestFailure
     * Something went wrong.
     * @param placement The placement corresponding to the callback.
     * @param error The details of the error.
     */
    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        Log.i("LEET", "onRequestFailure");
    }

    /**
     * onContentReady
     * Content is fully prepared; it is shown right away.
     * @param placement The placement corresponding to the callback.
     */
    @Override
    public void onContentReady(TJPlacement placement) {
        Log.i("LEET", "onContentReady");
        // This checks the static placement, not the callback parameter. The two only match while
        // this object's placement is the one firing.
        if (TapjoyManager.placement.isContentReady()) {
            Log.i("LEET", "Tapjoy - showContent()");
            TapjoyManager.placement.showContent();
        } else {
            // Shown only if content is reported ready but the stored placement says it is not.
            ErrorDialogs.showError(activity, 35743, 2, "Failed to connect to FreeC redits provider", "");
            Log.i("LEET", "Tapjoy - Content is not ready");
        }
    }

    /**
     * onContentShow
     * Content's layout has been completed, including animations. The content is visible.
     * @param placement The placement corresponding to the callback.
     */
    @Override
    public void onContentShow(TJPlacement placement) {
        Log.i("LEET", "onContentShow");
    }

    /**
     * onContentDismiss
     * The user has closed the content; a note about credit delivery is shown.
     * @param placement The placement corresponding to the callback.
     */
    @Override
    public void onContentDismiss(TJPlacement placement) {
        Log.i("LEET", "onContentDismiss");
        // Dismiss may arrive off the UI thread, so the dialog is posted to the activity's UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the static activity through getActivity, so it belongs to whichever
                // instance was constructed last.
                MessageDialog dialog = new MessageDialog(getActivity(), "Credit delivery", "If you just completed a task, please note that it can take up to 5 minutes until you get your free credits for completed tasks. Please be patient. If the credits still haven't showed up after 5 minutes, please restart the app.", 0.9, false, null);
                dialog.show();
            }
        });
    }

    /**
     * onRewardRequest
     * @param placement The placement corresponding to the callback.
     * @param actionRequest The actionRequest corresponding to the callback.
     * @param itemId The itemId corresponding to the callback.
     * @param quantity The quantity corresponding to the callback.
     */
    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest actionRequest, String itemId, int quantity) {
        Log.i("LEET", "onRewardRequest");
    }

    /**
     * onClick
     * The placement received a click.
     * @param placement The placement corresponding to the callback.
     */
    @Override
    public void onClick(TJPlacement placement) {
    }

    /**
     * onPurchaseRequest
     * @param placement The placement corresponding to the callback.
     * @param actionRequest The actionRequest corresponding to the callback.
     * @param productId The productId corresponding to the callback.
     */
    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest actionRequest, String productId) {
        Log.i("LEET", "onPurchaseRequest");
    }

    public static Activity getActivity() {
        return activity;
    }

}
