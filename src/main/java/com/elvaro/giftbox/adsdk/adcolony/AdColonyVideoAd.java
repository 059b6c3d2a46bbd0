package com.elvaro.giftbox.adsdk.adcolony;

import android.app.Activity;

import com.adcolony.sdk.a_2;
import com.adcolony.sdk.c;
import com.adcolony.sdk.g;
import com.adcolony.sdk.h;
import com.adcolony.sdk.l;
import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdError2;
import com.elvaro.giftbox.adsdk.common.AdListener2;
import com.elvaro.giftbox.adsdk.common.AdParams;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

public class AdColonyVideoAd extends AbstractAd {

    private static final String TAG = AdColonyVideoAd.class.getSimpleName();

    private g videoAd;

    /**
     * Nothing is requested until onShow.
     */
    public AdColonyVideoAd(String slot, AdListener2 listener) {
        super(slot, AdType.ADCLONY_VIDEO, listener);
    }

    @Override
    public void onShow(Activity activity) {
        // The slot goes into the options twice: once through a(slot) and once as "custom_id".
        c adOptions = new c()
                .a(slot)
                .a("custom_id", slot);
        a_2.a(activity, adOptions, AdUnitIds.getAppId(AdType.ADCLONY_VIDEO), placementId);
        // listener2 is a field initializer, so it is already set when onShow runs.
        a_2.a(placementId, listener2);
    }

    @Override
    public void onHide(Activity activity) {
        // videoAd is set only by the load callback, so calling onHide before loading does nothing.
        if (videoAd != null) {
            videoAd.a();
        }
    }

    private h listener2 = new h() {
        @Override
        public void a(l zone) {
            // A failed load is reported as NO_FILL under key 5001.
            Logger.debug(TAG, "onVideoAdLoadFailed: " + zone.a());
            notifyListener(1005, AdParams.of(5001, AdError2.NO_FILL));
        }

        @Override
        public void a(g ad) {
            Logger.debug(TAG, "onVideoAdLoaded");
            videoAd = ad;
            notifyListener(1001, null);
        }

        @Override
        public void b(g ad) {
            Logger.debug(TAG, "videoOpened");
            notifyListener(1002, null);
        }

        @Override
        public void c(g ad) {
            Logger.debug(TAG, "videoClosed");
            notifyListener(1006, null);
        }

        @Override
        public void h(g ad) {
            // AdManager does not map 1011, so this event goes no further.
            Logger.debug(TAG, "videoPlayBegin");
            notifyListener(1011, null);
        }
    };
}
