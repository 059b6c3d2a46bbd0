/*
 * Stand-in for the ad-verification (AVID) library's bridge to its script (not available here),
 * which avid.AvidDeferredAdSessionListenerImpl uses; there is no script here to tell. Readable
 * names by use; the library's real package is not confirmed here, so the plain package avid is
 * used.
 */
package avid;

public class AvidBridgeManager {

    public void publishReadyEvent() {
    }
}
