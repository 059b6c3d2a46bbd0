/*
 * Runs the app's startup work for the main process. attachBaseContext installs MultiDex. onCreate
 * then initializes density helpers, analytics, the Facebook SDK, thread utilities, push and
 * attendance in that order, while StartupInitializer runs in parallel on its own thread.
 * onTerminate and onConfigurationChanged do nothing.
 */
package com.elvaro.giftbox.application;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.elvaro.giftbox.analytics.Analytics;
import com.elvaro.giftbox.attendance.util.AttendanceManager;
import com.elvaro.giftbox.common.DensityUtil;
import com.elvaro.giftbox.thread.ThreadUtils;
import com.elvaro.giftbox.utils.DensityUtils;
import com.elvaro.giftbox.utils.StartupInitializer;

/**
 * 应用入口代理
 */

public class AppDelegateImpl implements AppDelegate {

    private static AppDelegateImpl instance;

    @Override
    public void onCreate(final Context context) {
        instance = this;
        DensityUtil.init(context);
        Analytics.init(context);
        // StartupInitializer runs on a plain Thread rather than through ThreadUtils, so it can
        // start before ThreadUtils.init below and overlaps all the remaining steps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartupInitializer.init(context);
            }
        }).start();

        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);

        ThreadUtils.init();
        DensityUtils.init(context);
        //推送
        com.zz.push.notification.PushStarter.with(context).setAppKey("YOUR_PUSH_APP_KEY").setChannel("200").start();

        //考勤
        AttendanceManager.init(context);
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void attachBaseContext(Context baseContext) {
        MultiDex.install(baseContext);
    }
}
