/*
 * Stand-in for the Flurry analytics SDK (not available here): only the members the app calls.
 */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
