/*
 * Stand-in for the Tapjoy ad SDK's placement listener, which can't be had here.
 */
package com.tapjoy;

public interface TJPlacementListener {
    void onRequestSuccess(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);

    void onRewardRequest(TJPlacement placement, TJActionRequest actionRequest, String itemId, int quantity);

    void onClick(TJPlacement placement);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest actionRequest, String productId);
}
