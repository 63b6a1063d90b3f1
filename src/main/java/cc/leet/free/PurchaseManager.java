package cc.leet.free;

import android.app.Activity;
import android.util.Log;

import app.ui.AppBridge;
import store.StoreBilling;

/**
 * Billing glue: buys a credit package in the app store, and on a paid answer has the server
 * credit it before the caller's callback runs.
 */
public class PurchaseManager {
	/**
	 * Static and shared. The constructor sets it and resetState clears it.
	 */
	public static Activity activity;
	/** The callback of the purchase in progress, or null. */
	public static Runnable pendingCallback;

	public PurchaseManager(Activity activity) {
		PurchaseManager.activity = activity;
	}

	/** Forgets the activity and any purchase in progress. */
	public static void resetState() {
		activity = null;
		pendingCallback = null;
	}

	/** Drops the callback of a purchase whose answer never came. */
	public static void resetCallbacks() {
		pendingCallback = null;
	}

	public static void purchaseItem(final Activity act, final String sku, Runnable onDone) {
		Log.i("LEET", "Purchasing " + sku + " in store " + AppBridge.userToken);
		// Only one purchase is tracked. A new call replaces the pending callback.
		pendingCallback = onDone;
		StoreBilling.purchase(act, sku, new StoreBilling.Listener() {
			@Override
			public void onAnswer(boolean paid, final String receipt) {
				// The callback is taken and cleared before anything else. A repeated answer, or
				// one arriving after resetCallbacks or resetState, then finds null and does
				// nothing.
				final Runnable callback = pendingCallback;
				pendingCallback = null;
				if (!paid || callback == null) {
					Log.i("LEET", "Purchase of " + sku + " not paid");
					return;
				}
				// The server call blocks, so it runs off the UI thread.
				new Thread(new Runnable() {
					public void run() {
						// callback runs only if the server accepts the purchase. It runs on this
						// worker thread, not the UI thread.
						if (ServerApi.completePurchase(act, ServerController.credentials, sku, AppBridge.userToken, receipt))
							callback.run();
					}
				}).start();
			}
		});
	}
}
