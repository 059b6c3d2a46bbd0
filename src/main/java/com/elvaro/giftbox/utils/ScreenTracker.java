/*
 * Logs one analytics event per screen shown, tagged with the screen name and the activity's class
 * name.
 */
package com.elvaro.giftbox.utils;

import android.app.Activity;

import com.elvaro.giftbox.analytics.Analytics;

/**
 * Screen views for the analytics.
 */
public final class ScreenTracker {
    private ScreenTracker() {
    }

    /**
     * A null activity throws before anything is logged.
     */
    public static void track(Activity activity, String screenName) {
        Analytics.logEvent("Screen_View", "screen_name", screenName, "activity", activity.getClass().getSimpleName());
    }
}
