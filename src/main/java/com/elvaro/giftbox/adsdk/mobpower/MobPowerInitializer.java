/*
 * Starts the MobPower SDK with the app ID that AdUnitIds gives for MOBPOWER_VIDEO and a literal
 * key string, then returns itself as the ActivityHandler. Each onShow call preloads native ads for
 * the MOBPOWER_NATIVE_AD unit.
 */
package com.elvaro.giftbox.adsdk.mobpower;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.mobpower.MobPowerSdk;

public class MobPowerInitializer implements ActivityHandler {

    private MobPowerInitializer() {
    }

    /**
     * userId and debug are not used.
     */
    public ActivityHandler init(Activity activity, String userId, boolean debug) {
        MobPowerSdk.init(activity, AdUnitIds.getAppId(AdType.MOBPOWER_VIDEO), "YOUR_MOBPOWER_APP_KEY");
        return this;
    }

    @Override
    public void onShow(Activity activity) {
        // The object is local and only preload() is called on it, so no reference remains
        // afterwards.
        com.mobpower.nativeads.NativeAdLoader nativeAd = new com.mobpower.nativeads.NativeAdLoader(activity, AdUnitIds.getAdUnitId(AdType.MOBPOWER_NATIVE_AD), 2);
        nativeAd.preload();
    }
}
