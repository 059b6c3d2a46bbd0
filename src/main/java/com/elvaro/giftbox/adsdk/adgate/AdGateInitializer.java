/*
 * Sets the offer-wall SDK's debug mode from the debug argument (AdManager passes false) and
 * returns itself so that onShow, which is empty, can be chained.
 */
package com.elvaro.giftbox.adsdk.adgate;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.ActivityHandler;

public class AdGateInitializer implements ActivityHandler {

    private AdGateInitializer() {
    }

    public ActivityHandler init(Activity activity, String uid, boolean debug) {
        com.ixtevel.sdk.offerwall.OfferwallManager.getInstance().setDebugMode(debug);
        return this;
    }

    @Override
    public void onShow(Activity activity) {

    }
}
