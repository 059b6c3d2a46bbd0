/*
 * Does no AdColony setup: init ignores its arguments and returns this instance so AdManager can
 * chain onShow, which is empty.
 */
package com.elvaro.giftbox.adsdk.adcolony;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.ActivityHandler;

public class AdColonyInitializer implements ActivityHandler {

    private AdColonyInitializer() {
    }

    public ActivityHandler init(Activity activity, String uid, boolean debug) {
        return this;
    }

    @Override
    public void onShow(Activity activity) {

    }
}
