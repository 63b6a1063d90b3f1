/*
 * Wraps PurchaseManager behind a static facade. Constructing it records the user token and creates
 * a PurchaseManager for the activity, and the static methods forward session pause, resume and
 * item purchases.
 */
package app.ui;

import android.app.Activity;

public class AppBridge {
	public static String userToken;
	
	public AppBridge(Activity act, String token) {
		// The field is static, so each new instance replaces the token that every caller sees.
		this.userToken = token;
		
		/** Setup PurchaseManager **/
		new cc.leet.free.PurchaseManager(act);
	}
	
	public static void pauseSession() {
		cc.leet.free.PurchaseManager.resetState();
	}

	public static void resumeSession() {
		cc.leet.free.PurchaseManager.resetCallbacks();
	}

	/**
	 *  Purchase menu item
	 */
	public static void showDialog(Activity act, String item, Runnable r) {
		cc.leet.free.PurchaseManager.purchaseItem(act, item, r);
	}
}
