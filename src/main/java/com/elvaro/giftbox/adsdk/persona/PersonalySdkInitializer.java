/*
 * Starts the Personaly SDK for one user. init sets the user ID, then initializes the SDK with the
 * application and the app ID stored for PERSONALY_VIDEO, and logs whether that asynchronous start
 * succeeded or failed. It returns itself as the ActivityHandler, and its onShow does nothing.
 */
package com.elvaro.giftbox.adsdk.persona;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

import ly.persona.sdk.PersonaSdk;

public class PersonalySdkInitializer implements ActivityHandler {
    private static final String TAG = PersonalySdkInitializer.class.getSimpleName();

    private PersonalySdkInitializer() {
    }

    public ActivityHandler init(Activity activity, String userId, boolean testMode) {

        PersonaSdk.User.setUserId(userId);
        PersonaSdk.init(activity.getApplication(), AdUnitIds.getAppId(AdType.PERSONALY_VIDEO), new PersonaSdk.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(TAG,"onSuccess");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.error(TAG,"onFailure: " + throwable.getMessage());
            }
        });
        // Turns SDK logging on globally; PersonalyVideo.loadAd switches it off again, so logging
        // stays on only until the first video load.
        PersonaSdk.setLoggingEnabled(true);
        return this;
    }

    @Override
    public void onShow(Activity activity) {

    }
}
