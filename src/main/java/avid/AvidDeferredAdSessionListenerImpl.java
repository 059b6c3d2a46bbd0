/*
 * Part of the ad-verification (AVID) library. Its real package is not confirmed here, so its
 * classes sit in the plain package avid.
 */
package avid;

public class AvidDeferredAdSessionListenerImpl extends AvidBaseListenerImpl implements AvidDeferredAdSessionListener {

    public AvidDeferredAdSessionListenerImpl(InternalAvidAdSession avidAdSession, AvidBridgeManager avidBridgeManager) {
        super(avidAdSession, avidBridgeManager);
    }

    /**
     * The second and later calls throw once getAvidAdSession().isReady() is true; only the first
     * call reaches getAvidBridgeManager().publishReadyEvent() and getAvidAdSession().setReady().
     */
    @Override
    public void recordReadyEvent() {
        assertSessionIsNotEnded();

        if (getAvidAdSession().isReady()) {
            throw new IllegalStateException("The AVID ad session is already ready. Please ensure you are only calling recordReadyEvent once for the deferred AVID ad session.");
        } else {
            getAvidBridgeManager().publishReadyEvent();
            getAvidAdSession().setReady();
        }
    }
}
