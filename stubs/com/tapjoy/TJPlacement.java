/*
 * Stand-in for the Tapjoy ad SDK's placement, which can't be had here: a request makes its
 * content ready at once; showing it shows nothing and reports it shown and then dismissed.
 */
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    private final TJPlacementListener listener;
    private boolean contentReady = false;

    /**
     * Context and name are ignored.
     */
    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        contentReady = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
