/*
 * Stand-in for the AdColony SDK's static facade (not available here), under the name the app
 * calls: only the members the app calls. A request is filled on the main looper (see g).
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** configure */
    public static void a(Activity activity, c options, String appId, String zoneId) {
    }

    /** requestInterstitial */
    public static void a(String zoneId, final h listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(listener));
            }
        });
    }
}
