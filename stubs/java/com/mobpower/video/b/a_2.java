/*
 * Stand-in for the MobPower SDK's rewarded video (not available here), under the name the app
 * calls: only the members the app calls. A load reports loaded on the main looper; showing reports
 * started, completed, then closed.
 */
package com.mobpower.video.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private c listener;
    private boolean ready;

    public a_2(Activity activity, String unitId) {
    }

    /** setUserId */
    public void a(String userId) {
    }

    /** setListener */
    public void a(c listener) {
        this.listener = listener;
    }

    /** load */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.b();
            }
        });
    }

    /** isReady */
    public boolean b() {
        return ready;
    }

    /** show */
    public void c() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.c();
                listener.d();
                listener.a(new d());
            }
        });
    }
}
