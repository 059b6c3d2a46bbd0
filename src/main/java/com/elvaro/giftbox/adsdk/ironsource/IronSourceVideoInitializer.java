package com.elvaro.giftbox.adsdk.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.i;
import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

public class IronSourceVideoInitializer implements ActivityHandler {
    private static final String TAG = IronSourceVideoInitializer.class.getSimpleName();

    private IronSourceVideoInitializer() {
    }

    public ActivityHandler init(Activity activity, String userId, boolean debug) {
        i.a(userId);
        i.a(activity, AdUnitIds.getAppId(AdType.IRONSOURCE_VIDEO));
        i.a(debug);
        i.a(new com.ironsource.mediationsdk.c.e() {
            @Override
            public void b(com.ironsource.mediationsdk.c.c.a_2 adType, String errorMessage, int errorCode) {
                Logger.info(TAG, '[' + adType.name() + ']' + errorMessage + "-----" + errorCode);
            }
        });
        return this;
    }

    @Override
    public void onShow(Activity activity) {
    }
}
