/*
 * Loads and shows a video through the shared OfferwallManager instance. loadAd requests it with
 * the ad unit id for ADGATE_VIDEO and the slot, and reports 1001 on completion or 1005 on error.
 * showAd plays it and reports 1006 once the video has been watched and closed. Leaving the app is
 * only logged, and no 1002 is sent on show.
 */
package com.elvaro.giftbox.adsdk.adgate;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

import java.util.HashMap;

public class AdGateVideoAd extends AbstractAd {

    private static final String TAG = AdGateVideoAd.class.getSimpleName();

    public AdGateVideoAd(String slot, AdEventListener listener) {
        super(slot, AdType.ADGATE_VIDEO, listener);
    }

    @Override
    public void loadAd(Activity activity) {
        HashMap<String, String> options = new HashMap<>();
        // The argument order differs from loadOfferwall: options come before the ad unit id, and
        // the error callback comes before the completion callback.
        com.ixtevel.sdk.offerwall.OfferwallManager.getInstance().loadVideo(activity,
                options,
                AdUnitIds.getAdUnitId(getType()),
                slot,
                new com.ixtevel.sdk.video.ErrorCallback() {
                    @Override
                    public void onError(String s) {
                        Logger.warn(TAG, "msg: " + s);
                        // Reports 1005 with null params, so no AdErrorCode travels with it.
                        notifyListener(1005, null);
                    }
                },
                new com.ixtevel.sdk.video.CompletionCallback() {
                    @Override
                    public void onComplete() {
                        notifyListener(1001, null);
                    }
                });
    }

    @Override
    public void showAd(Activity activity) {
        // 1006 is sent only from the watched-and-closed callback, so AdManager clears its loading
        // flag only at that point.
        com.ixtevel.sdk.offerwall.OfferwallManager.getInstance().showVideo(activity, new com.ixtevel.sdk.offerwall.OfferwallManager.VideoWatchedAndClosedListener() {
            @Override
            public void onVideoWatchedAndClosed() {
                Logger.debug(TAG, "onVideoWatchedAndClosed");
                notifyListener(1006, null);
            }
        }, new com.ixtevel.sdk.offerwall.OfferwallManager.UserLeftApplicationListener() {
            @Override
            public void onUserLeftApplication() {
                Logger.debug(TAG, "onUserLeftApplication");
            }
        });
    }
}
