/*
 * Stand-in for the ad-verification (AVID) library's ad session (not available here), which
 * avid.AvidDeferredAdSessionListenerImpl uses: it only keeps whether it is ready. Readable names by
 * use; the library's real package is not confirmed here, so the plain package avid is used.
 */
package avid;

public class InternalAvidAdSession {
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void setReady() {
        ready = true;
    }
}
