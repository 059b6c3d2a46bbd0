/*
 * Base class for Tapjoy ads. Each instance is its own TJPlacementListener, so the placement
 * created in loadAd reports straight back to it, and it maps Tapjoy callbacks to listener events:
 * 1001 when content is ready, 1002 on show, 1006 on dismiss and 1005 on request failure.
 * Subclasses only supply the placement name. loadAd must run before showAd, because the placement
 * is stored only in loadAd; purchase and reward requests are ignored.
 */
package com.elvaro.giftbox.adsdk.tapjoy;

import android.app.Activity;
import android.util.Log;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public abstract class TapjoyPlacementAd extends AbstractAd implements TJPlacementListener {

    private static final String TAG = TapjoyPlacementAd.class.getSimpleName();
    /**
     * Replaced on every loadAd; showAd works on the most recent one.
     */
    private TJPlacement placement;

    public TapjoyPlacementAd(String slot, AdType type, AdEventListener listener) {
        super(slot, type, listener);
    }

    @Override
    public void loadAd(Activity activity) {
        placement = Tapjoy.getPlacement(getPlacementName(), this);
        // Content is requested only while Tapjoy is connected; otherwise the failure is reported
        // at once as 5001 with NETWORK_ERROR, and no retry is scheduled.
        if (Tapjoy.isConnected()) {
            placement.requestContent();
        } else {
            Log.e(TAG, "tapjoy not ready yet!");
            notifyListener(1005, AdParams.of(5001, AdErrorCode.NETWORK_ERROR));
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (placement.isContentReady()) {
            // A null activity is accepted: setActivity is then skipped and showContent is still
            // called.
            if (activity != null) {
                Tapjoy.setActivity(activity);
            }
            placement.showContent();
        } else {
            Log.e(TAG, "no content to show yet!");
            notifyListener(1005, AdParams.of(5001, AdErrorCode.NO_FILL));
        }
    }

    @Override
    public boolean handleEvent(int eventId, AdParams inParams, AdParams outParams) {
        return false;
    }

    public abstract String getPlacementName();

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // A successful request sends nothing by itself; the listener receives 1001 only from
        // onContentReady.
        Log.d(TAG, "onRequestSuccess");
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        Log.d(TAG, "onRequestFail");
        notifyListener(1005, null);
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        Log.d(TAG, "onContentReady");
        notifyListener(1001, null);

    }

    @Override
    public void onContentShow(TJPlacement placement) {
        Log.d(TAG, "onContentShow");
        notifyListener(1002, null);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        Log.d(TAG, "onContentDismiss");
        notifyListener(1006, null);
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String itemId, int quantity) {

    }

}
