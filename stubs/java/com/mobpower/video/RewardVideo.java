/*
 * Stand-in for the MobPower SDK's rewarded video (not available here; readable names by use): only
 * the members the app calls. A load reports loaded on the main looper; showing reports started,
 * completed, then closed.
 */
package com.mobpower.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideo {
    private RewardVideoListener listener;
    private boolean ready;

    public RewardVideo(Activity activity, String unitId) {
    }

    public void setUserId(String userId) {
    }

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onAdClosed(new RewardInfo());
            }
        });
    }
}
