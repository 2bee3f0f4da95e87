/*
 * Stand-in for the Tapjoy SDK's TJPlacementListener (com.tapjoy), which can't be had
 * here: told about a placement's content.
 */
package com.tapjoy;

public interface TJPlacementListener {
    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);

    void onRequestSuccess(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId);

    void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId,
            int quantity);

    void onClick(TJPlacement placement);
}
