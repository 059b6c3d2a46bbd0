/*
 * Starts the Avazu SDK when init is called and hands itself back as the ActivityHandler. The SDK
 * gets the application context rather than the activity, with the app ID that AdUnitIds maps to
 * AVAZU_NATIVE_AD. Success and failure are only logged, and onShow does nothing.
 */
package com.elvaro.giftbox.adsdk.avazu;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

public class AvazuInitializer implements ActivityHandler {
    private static final String TAG = AvazuInitializer.class.getSimpleName();

    private AvazuInitializer() {
    }

    /**
     * userId and debug are not used here.
     */
    public ActivityHandler init(Activity activity, String userId, boolean debug) {
        nativesdk.ad.common.AdSdk.init(activity.getApplicationContext(), AdUnitIds.getAppId(AdType.AVAZU_NATIVE_AD),
            new nativesdk.ad.common.InitCallback() {
                @Override
                public void onInitSuccess() {
                    Logger.info(TAG, "onInitSuccess");
                }

                @Override
                public void onInitFailed(String message) {
                    Logger.info(TAG, "onInitFailed:" + message);
                }
            }
        );
        return this;
    }

    @Override
    public void onShow(Activity activity) {

    }
}
