/*
 * Sets up the IronSource SDK. The user ID goes in first, then init runs with the app ID that
 * AdUnitIds gives for IRONSOURCE_VIDEO, and then adapter debugging is set along with a log
 * listener that forwards SDK logs to Logger. It returns itself as the ActivityHandler, and onShow
 * does nothing.
 */
package com.elvaro.giftbox.adsdk.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.elvaro.giftbox.adsdk.common.ActivityHandler;
import com.elvaro.giftbox.adsdk.common.AdType;
import com.elvaro.giftbox.adsdk.common.AdUnitIds;
import com.elvaro.giftbox.utils.Logger;

public class IronSourceVideoInitializer implements ActivityHandler {
    private static final String TAG = IronSourceVideoInitializer.class.getSimpleName();

    private IronSourceVideoInitializer() {
    }

    public ActivityHandler init(Activity activity, String userId, boolean debug) {
        IronSource.setUserId(userId);
        IronSource.init(activity, AdUnitIds.getAppId(AdType.IRONSOURCE_VIDEO));
        IronSource.setAdaptersDebug(debug);
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel) {
                // Each line puts the tag name in brackets, then the message, then dashes and the
                // level; tag API, message "init" and level 1 give [API]init-----1.
                Logger.info(TAG, '[' + tag.name() + ']' + message + "-----" + logLevel);
            }
        });
        return this;
    }

    @Override
    public void onShow(Activity activity) {
    }
}
