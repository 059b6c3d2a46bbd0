/*
 * Stand-in for the Facebook SDK's app events (not available here): only the members the app calls.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "app activated: " + context.getPackageName());
    }
}
