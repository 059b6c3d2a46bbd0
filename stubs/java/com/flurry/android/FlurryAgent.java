/*
 * Stand-in for the Flurry analytics SDK (not available here): only the members the app calls.
 * Events go to the Android log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Writes calls to the Android log instead of sending them; withLogEnabled ignores its flag, which
 * in Flurry turns the SDK's own logging on or off.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static FlurryAgentListener listener;

    private FlurryAgent() {
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "user " + userId);
    }

    public static void onStartSession(Context context) {
        if (listener != null) {
            listener.onSessionStarted();
        }
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session ended");
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        Log.d(TAG, eventName + " " + params);
    }

    public static class Builder {
        private FlurryAgentListener agentListener;

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withListener(FlurryAgentListener agentListener) {
            this.agentListener = agentListener;
            return this;
        }

        public void build(Context context, String apiKey) {
            listener = agentListener;
        }
    }
}
