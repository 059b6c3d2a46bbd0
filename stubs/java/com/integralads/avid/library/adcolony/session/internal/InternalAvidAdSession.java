/*
 * Stand-in for the ad-verification (AVID) library's ad session (not available here), which
 * AvidDeferredAdSessionListenerImpl uses: it only keeps whether it is ready.
 */
package com.integralads.avid.library.adcolony.session.internal;

public class InternalAvidAdSession {
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void onReady() {
        ready = true;
    }
}
