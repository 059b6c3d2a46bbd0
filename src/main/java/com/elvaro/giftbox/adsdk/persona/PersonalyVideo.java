/*
 * Wraps a Personaly video placement as an AbstractAd. If the placement's VideoAd already has an ad
 * available, loadAd reports 1001 at once. Otherwise it installs a listener and calls reload, and
 * the SDK callbacks become listener events: 1001 on load, 1002 on show, 1006 on close, and 1005
 * with an internal-error parameter on failure. showAd only asks the SDK to show, so its events
 * arrive through the listener set during loadAd.
 */
package com.elvaro.giftbox.adsdk.persona;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.utils.Logger;

import ly.persona.sdk.PersonaSdk;
import ly.persona.sdk.listeners.FullScreenAdListener;

public class PersonalyVideo extends AbstractAd {
    private static final String TAG = PersonalyVideo.class.getSimpleName();

    public PersonalyVideo(String slot, AdEventListener listener) {
        super(slot, AdType.PERSONALY_VIDEO, listener);
    }

    @Override
    public void loadAd(Activity activity) {
        PersonaSdk.setLoggingEnabled(false);

        // When an ad is already available, this branch sets no listener and does not reload; only
        // the else branch installs the callbacks that forward show and close events.
        if (ly.persona.sdk.VideoAd.getInstance(placementId).isAvailable()) {
            notifyListener(1001, null);
        } else {
            ly.persona.sdk.VideoAd.getInstance(placementId).setListener(new FullScreenAdListener() {
                @Override
                public void onAdError(Throwable throwable) {
                    super.onAdError(throwable);
                    Logger.error(TAG,"onAdFailed: " + throwable.getMessage());
                    // Every SDK error is reported the same way, as 5001 with INTERNAL_ERROR; the
                    // throwable's message goes only to the log.
                    notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.debug(TAG,"onAdLoaded");
                    notifyListener(1001, null);
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    Logger.debug(TAG,"onAdShowed");
                    notifyListener(1002, null);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Logger.debug(TAG,"onAdClosed");
                    notifyListener(1006, null);
                }
            }).reload();
        }
    }

    @Override
    public void showAd(Activity activity) {
        ly.persona.sdk.VideoAd.getInstance(placementId).show();
    }

}
