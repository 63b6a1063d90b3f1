/*
 * Stand-in for Google Play services' availability check, which can't be had here: it answers
 * that the services are there.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always success here, without looking at the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Always false here, unlike the real check.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
