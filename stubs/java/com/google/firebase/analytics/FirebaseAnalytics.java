/*
 * Stand-in for Firebase Analytics (not available here): only the members the app calls. Events go to
 * the Android log while collection is enabled.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private boolean enabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserId(String userId) {
        Log.d(TAG, "user " + userId);
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            Log.d(TAG, name + " " + params);
        }
    }
}
