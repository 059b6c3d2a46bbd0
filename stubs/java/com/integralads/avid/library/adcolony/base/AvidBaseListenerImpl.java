/*
 * Stand-in for the ad-verification (AVID) library's listener base (not available here), which
 * AvidDeferredAdSessionListenerImpl extends: it holds the ad session and its bridge.
 */
package com.integralads.avid.library.adcolony.base;

import com.integralads.avid.library.adcolony.session.internal.InternalAvidAdSession;
import com.integralads.avid.library.adcolony.session.internal.jsbridge.AvidBridgeManager;

public abstract class AvidBaseListenerImpl {
    private final InternalAvidAdSession avidAdSession;
    private final AvidBridgeManager avidBridgeManager;

    public AvidBaseListenerImpl(InternalAvidAdSession avidAdSession, AvidBridgeManager avidBridgeManager) {
        this.avidAdSession = avidAdSession;
        this.avidBridgeManager = avidBridgeManager;
    }

    /** Fails once the session has ended. */
    protected void assertSessionIsNotEnded() {
        if (avidAdSession == null) {
            throw new IllegalStateException("The AVID ad session is ended.");
        }
    }

    public InternalAvidAdSession getAvidAdSession() {
        return avidAdSession;
    }

    /** the bridge to the verification script */
    public AvidBridgeManager getAvidBridgeManager() {
        return avidBridgeManager;
    }
}
