/*
 * Stand-in for the IronSource SDK's static facade (not available here): only the members the app
 * calls. Showing the rewarded video reports opened, rewarded, then closed on the main looper;
 * showing the offer wall reports opened, then closed. The activity's pause and resume are logged
 * (tag "IronSource").
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static OfferwallListener offerwallListener;
    private static RewardedVideoListener rewardedVideoListener;

    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void setAdaptersDebug(boolean debug) {
    }

    public static void setLogListener(LogListener listener) {
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setDynamicUserId(String userId) {
    }

    public static void showRewardedVideo(String placementName) {
        final RewardedVideoListener listener = rewardedVideoListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdRewarded(new Placement());
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public static void showOfferwall(String placementName) {
        final OfferwallListener listener = offerwallListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOfferwallOpened();
                listener.onOfferwallClosed();
            }
        });
    }

    public static void onResume(Activity activity) {
        Log.d("IronSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d("IronSource", "onPause");
    }
}
