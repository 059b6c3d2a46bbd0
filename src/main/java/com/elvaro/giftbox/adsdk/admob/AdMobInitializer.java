/*
 * Initializes the Mobile Ads SDK with the application context and the app id that AdUnitIds holds
 * for ADMOD_BANNER; uid and debug are ignored, and onShow does nothing.
 */
package com.elvaro.giftbox.adsdk.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;

public class AdMobInitializer implements ActivityHandler {

    private AdMobInitializer() {
    }

    public ActivityHandler init(Activity activity, String uid, boolean debug) {
        MobileAds.initialize(activity.getApplicationContext(), AdUnitIds.getAppId(AdType.ADMOD_BANNER));
        return this;
    }

    @Override
    public void onShow(Activity activity) {

    }
}
