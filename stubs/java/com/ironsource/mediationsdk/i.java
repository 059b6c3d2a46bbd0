/*
 * Stand-in for the IronSource SDK's static facade (not available here), under the name the app
 * calls: only the members the app calls. Showing the rewarded video reports opened, rewarded, then
 * closed on the main looper; showing the offer wall reports opened, then closed. The activity's
 * pause and resume are logged (tag "IronSource").
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class i {
    private static com.ironsource.mediationsdk.e.m offerwallListener;
    private static com.ironsource.mediationsdk.e.q rewardedVideoListener;

    /** setUserId */
    public static void a(String userId) {
    }

    /** init */
    public static void a(Activity activity, String appKey) {
    }

    /** setAdaptersDebug */
    public static void a(boolean debug) {
    }

    /** setLogListener */
    public static void a(com.ironsource.mediationsdk.c.e listener) {
    }

    /** setOfferwallListener */
    public static void a(com.ironsource.mediationsdk.e.m listener) {
        offerwallListener = listener;
    }

    /** setRewardedVideoListener */
    public static void a(com.ironsource.mediationsdk.e.q listener) {
        rewardedVideoListener = listener;
    }

    /** setDynamicUserId */
    public static void b(String userId) {
    }

    /** showRewardedVideo */
    public static void c(String placementName) {
        final com.ironsource.mediationsdk.e.q listener = rewardedVideoListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.c();
                listener.a(new com.ironsource.mediationsdk.d.k());
                listener.d();
            }
        });
    }

    /** showOfferwall */
    public static void d(String placementName) {
        final com.ironsource.mediationsdk.e.m listener = offerwallListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
                listener.b();
            }
        });
    }

    /** onResume */
    public static void a(Activity activity) {
        Log.d("IronSource", "onResume");
    }

    /** onPause */
    public static void b(Activity activity) {
        Log.d("IronSource", "onPause");
    }
}
