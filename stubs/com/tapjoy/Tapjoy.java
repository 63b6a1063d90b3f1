/*
 * Stand-in for the Tapjoy ad SDK, which can't be had here: connecting always succeeds at once,
 * and the rest of its calls do nothing.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> connectFlags, TJConnectListener listener) {
        // Key and flags are ignored.
        listener.onConnectSuccess();
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
