/*
 * Stand-in for the ad-verification (AVID) library's bridge to its script (not available here),
 * which AvidDeferredAdSessionListenerImpl uses; there is no script here to tell.
 */
package com.integralads.avid.library.adcolony.session.internal.jsbridge;

public class AvidBridgeManager {

    public void publishReadyEventForDeferredAdSession() {
    }
}
