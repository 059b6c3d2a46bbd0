/*
 * Stand-in for the ad-verification (AVID) library's deferred session listener (not available
 * here), which AvidDeferredAdSessionListenerImpl implements.
 */
package com.integralads.avid.library.adcolony.deferred;

public interface AvidDeferredAdSessionListener {
    void recordReadyEvent();
}
