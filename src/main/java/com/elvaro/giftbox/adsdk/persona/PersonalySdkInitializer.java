package com.elvaro.giftbox.adsdk.persona;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

import ly.persona.sdk.g;

public class PersonalySdkInitializer implements ActivityHandler {
    private static final String TAG = PersonalySdkInitializer.class.getSimpleName();

    private PersonalySdkInitializer() {
    }

    /**
     * Failures are only logged, and this handler is returned whether or not setup succeeds.
     */
    public ActivityHandler init(Activity activity, String userId, boolean testMode) {

        g.a.b(userId);
        // The app id is looked up under PERSONALY_VIDEO and shared by the offer wall too.
        g.a(activity.getApplication(), AdUnitIds.getAppId(AdType.PERSONALY_VIDEO), new g.a_2() {
            @Override
            public void a() {
                Logger.debug(TAG,"onSuccess");
            }

            @Override
            public void a(Throwable throwable) {
                Logger.error(TAG,"onFailure: " + throwable.getMessage());
            }
        });
        g.a(true);
        return this;
    }

    @Override
    public void onShow(Activity activity) {

    }
}
