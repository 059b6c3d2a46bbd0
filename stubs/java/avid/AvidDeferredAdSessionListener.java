/*
 * Stand-in for the ad-verification (AVID) library's deferred session listener (not available
 * here), which avid.AvidDeferredAdSessionListenerImpl implements. Readable names by use; the
 * library's real package is not confirmed here, so the plain package avid is used.
 */
package avid;

public interface AvidDeferredAdSessionListener {
    void recordReadyEvent();
}
