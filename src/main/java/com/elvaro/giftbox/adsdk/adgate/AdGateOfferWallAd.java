/*
 * Loads and shows an offer wall through the shared OfferwallManager instance. loadAd passes the ad
 * unit id for ADGATE_OFFER_WALL, the slot and an empty options map, and reports 1001 on completion
 * or 1005 on error. showAd opens the wall and reports 1006 when it closes. No 1002 is sent, so
 * AdManager never passes on a show event for this ad.
 */
package com.elvaro.giftbox.adsdk.adgate;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

import java.util.HashMap;

public class AdGateOfferWallAd extends AbstractAd {

    private static final String TAG = AdGateOfferWallAd.class.getSimpleName();

    public AdGateOfferWallAd(String slot, AdEventListener listener) {
        super(slot, AdType.ADGATE_OFFER_WALL, listener);
    }

    @Override
    public void loadAd(Activity activity) {
        HashMap<String, String> options = new HashMap<>();
        // Here the completion callback comes before the error callback; AdGateVideoAd's loadVideo
        // takes them in the reverse order.
        com.ixtevel.sdk.offerwall.OfferwallManager.getInstance().loadOfferwall(activity,
                AdUnitIds.getAdUnitId(getType()),
                slot,
                options,
                new com.ixtevel.sdk.video.CompletionCallback() {
            @Override
            public void onComplete() {
                notifyListener(1001, null);
            }
        }, new com.ixtevel.sdk.video.ErrorCallback() {
            @Override
            public void onError(String s) {
                // Unlike the other failures, this 1005 carries no AdErrorCode, so s appears only in
                // the log.
                Logger.warn(TAG, "msg: " + s);
                notifyListener(1005, null);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        com.ixtevel.sdk.offerwall.OfferwallManager.getInstance().showOfferwall(activity, new com.ixtevel.sdk.offerwall.OfferwallManager.OfferwallClosedListener() {
            @Override
            public void onOfferwallClosed() {
                notifyListener(1006, null);
            }
        });
    }
}
