/*
 * Stand-in for the AdColony SDK's interstitial (not available here), under the name the app calls.
 * Showing reports opened, then closed, on the main looper.
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class g {
    private final h listener;

    g(h listener) {
        this.listener = listener;
    }

    /** show */
    public boolean a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(g.this);
                listener.c(g.this);
            }
        });
        return true;
    }
}
