/*
 * Sends app analytics to two backends, Firebase Analytics and Flurry, through static calls. init
 * must run first: it stores the Firebase instance in a static field and builds the Flurry agent.
 * setUserId uses that field without a null check, while logEventInternal skips Firebase while the
 * field is null but still sends to Flurry. logEvent turns a flat key/value list into a map, and
 * logEventInternal copies the map into a Bundle for Firebase and passes the map itself to Flurry.
 * startSession and endSession drive Flurry only.
 */
package com.elvaro.giftbox.analytics;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvaro.giftbox.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    private final static String TAG = Analytics.class.getSimpleName();
    private static FirebaseAnalytics firebaseAnalytics = null;

    private Analytics() { }

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Flurry's own logging is off, and the listener only writes a line to Logger when a
        // session starts.
        new FlurryAgent.Builder().withLogEnabled(false).withListener(new FlurryAgentListener() {
            @Override
            public void onSessionStarted() {
                Logger.info(TAG, "onSessionStarted");
            }
        }).build(context, "YOUR_FLURRY_API_KEY");
    }

    public static void setUserId(String userId) {
        FlurryAgent.setUserId(userId);
        firebaseAnalytics.setUserId(userId);
    }

    public static void startSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    public static void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    // params are key/value pairs; an odd count is ignored
    public static void logEvent(String eventName, String... params) {
        Map<String, String> flurryParams = new HashMap<String, String>();

        // Example: ("a","1","b","2") gives {a=1, b=2}. With no params the map is empty and the
        // event is still logged.
        if (params.length <= 0 || params.length % 2 == 0) {
            for (int i = 0; i < params.length; i++) {
                // The pre-increment reads the value and moves i past it, so the loop steps by two.
                // A repeated key keeps its last value.
                flurryParams.put(params[i], params[++i]);
            }

            logEventInternal(eventName, flurryParams);
        }
    }

    private static void logEventInternal(String eventName, Map<String, String> flurryParams) {
        Logger.info(TAG, eventName + flurryParams.toString());

        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : flurryParams.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        if(firebaseAnalytics != null){

            firebaseAnalytics.logEvent(eventName, bundle);
        }
        FlurryAgent.logEvent(eventName, flurryParams);
    }
}
