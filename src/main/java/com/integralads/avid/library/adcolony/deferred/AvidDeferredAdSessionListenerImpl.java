/*
 * Records the single ready event a deferred ad session may send, working through the session and
 * the bridge manager passed to its constructor and kept by its base listener.
 */
package com.integralads.avid.library.adcolony.deferred;

import com.integralads.avid.library.adcolony.base.AvidBaseListenerImpl;
import com.integralads.avid.library.adcolony.session.internal.InternalAvidAdSession;
import com.integralads.avid.library.adcolony.session.internal.jsbridge.AvidBridgeManager;

public class AvidDeferredAdSessionListenerImpl extends AvidBaseListenerImpl implements AvidDeferredAdSessionListener {

    public AvidDeferredAdSessionListenerImpl(InternalAvidAdSession avidAdSession, AvidBridgeManager avidBridgeManager) {
        super(avidAdSession, avidBridgeManager);
    }

    /**
     * The second and later calls throw once getAvidAdSession().isReady() is true; only the first
     * call reaches getAvidBridgeManager().publishReadyEventForDeferredAdSession() and
     * getAvidAdSession().onReady().
     */
    @Override
    public void recordReadyEvent() {
        // Checked first, so an ended session is handled before the readiness test.
        assertSessionIsNotEnded();

        if (getAvidAdSession().isReady()) {
            throw new IllegalStateException("The AVID ad session is already ready. Please ensure you are only calling recordReadyEvent once for the deferred AVID ad session.");
        } else {
            // The bridge receives the ready event before the session is told through onReady.
            getAvidBridgeManager().publishReadyEventForDeferredAdSession();
            getAvidAdSession().onReady();
        }
    }
}
