/*
 * Stand-in for the Avazu native ad SDK's init callback (not available here), under the name the app
 * calls.
 */
package nativesdk.ad.common;

public interface b_2 {
    /** success */
    void a();

    /** failure */
    void a(String message);
}
