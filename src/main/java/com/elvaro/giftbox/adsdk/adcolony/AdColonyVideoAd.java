/*
 * Loads and shows one AdColony interstitial video. loadAd configures the SDK with the app id for
 * ADCLONY_VIDEO and the inherited placementId as the zone, then requests an interstitial. The
 * result arrives at interstitialListener, which stores a filled ad for showAd and turns each SDK
 * callback into an event code for the listener given to the constructor.
 */
package com.elvaro.giftbox.adsdk.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

public class AdColonyVideoAd extends AbstractAd {

    private static final String TAG = AdColonyVideoAd.class.getSimpleName();

    /**
     * Set by onRequestFilled, and each fill replaces the previous ad; showAd reads it.
     */
    private AdColonyInterstitial videoAd;

    /**
     * Nothing is requested until loadAd.
     */
    public AdColonyVideoAd(String slot, AdEventListener listener) {
        super(slot, AdType.ADCLONY_VIDEO, listener);
    }

    @Override
    public void loadAd(Activity activity) {
        // The slot goes into the options twice: once as the user id and once as "custom_id".
        AdColonyAppOptions adOptions = new AdColonyAppOptions()
                .setUserID(slot)
                .setOption("custom_id", slot);
        // configure runs on every load, so each load sends the options again with the current
        // slot.
        AdColony.configure(activity, adOptions, AdUnitIds.getAppId(AdType.ADCLONY_VIDEO), placementId);
        // interstitialListener is a field initializer, so it is already set when loadAd runs.
        AdColony.requestInterstitial(placementId, interstitialListener);
    }

    @Override
    public void showAd(Activity activity) {
        // videoAd is set only by the load callback, so calling showAd before loading does nothing.
        if (videoAd != null) {
            videoAd.show();
        }
    }

    /**
     * Callbacks map to codes: not filled gives 1005 with NO_FILL, filled gives 1001, opened 1002,
     * closed 1006 and audio started 1011; AdManager passes on all of these except 1011.
     */
    private AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            Logger.debug(TAG, "onVideoAdLoadFailed: " + zone.getZoneID());
            notifyListener(1005, AdParams.of(5001, AdErrorCode.NO_FILL));
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            Logger.debug(TAG, "onVideoAdLoaded");
            // Stored before notifying, so a showAd triggered by the 1001 event finds the ad.
            videoAd = ad;
            notifyListener(1001, null);
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            Logger.debug(TAG, "videoOpened");
            notifyListener(1002, null);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            Logger.debug(TAG, "videoClosed");
            notifyListener(1006, null);
        }

        @Override
        public void onAudioStarted(AdColonyInterstitial ad) {
            Logger.debug(TAG, "videoPlayBegin");
            notifyListener(1011, null);
        }
    };
}
