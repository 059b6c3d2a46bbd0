/*
 * Shows an AdMob banner inside the container that ViewAd supplies. loadAd builds a fresh AdView of
 * banner size for placementId and reports 1001 or 1005 from its listener. showAd puts that view
 * into the container, makes it visible and reports 1002 along with the view, and destroy releases
 * the view.
 */
package com.elvaro.giftbox.adsdk.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elvaro.giftbox.adsdk.common.AdErrorCode;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.ViewAd;
import com.elvaro.giftbox.common.LayoutParamsCache;
import com.elvaro.giftbox.utils.Logger;

public class AdMobBannerAd extends ViewAd {

    private static final String TAG = AdMobBannerAd.class.getSimpleName();

    private AdView adView;

    public AdMobBannerAd(String slot, AdEventListener listener) {
        super(slot, AdType.ADMOD_BANNER, listener);
    }

    /**
     * Events forwarded by AdManager.handleEvent are ignored here, and the method always returns
     * false.
     */
    @Override
    public boolean handleEvent(int what, AdParams in, AdParams out) {
        return false;
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        // A new AdView is made on every call and replaces the field, so showAd and destroy act on
        // the latest one.
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(placementId);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "onAdLoaded");
                notifyListener(1001, null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is only logged. Every failure becomes INTERNAL_ERROR under key
                // 5001.
                Logger.warn(TAG, "onAdFailedToLoad: " + errorCode);
                notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void showAd(Activity activity) {
        // adView exists as soon as loadAd has run, whether or not loading has finished. container
        // comes from ViewAd.
        if (container != null && adView != null) {
            // Clearing first leaves this banner as the container's only child.
            container.removeAllViews();
            container.addView(adView, LayoutParamsCache.matchMatchParams);
            container.setVisibility(View.VISIBLE);
            // The view travels under key 104 so the handler can reach it; AdManager passes this on
            // as 302, and reportShow logs nothing for ADMOD_BANNER.
            notifyListener(1002, AdParams.of(104, adView));
        } else {
            Logger.warn(TAG, "show error: ad container is null!");
            notifyListener(1005, AdParams.of(5001, AdErrorCode.INTERNAL_ERROR));
        }
    }
}
