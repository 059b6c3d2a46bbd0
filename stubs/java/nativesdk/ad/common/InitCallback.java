/*
 * Stand-in for the Avazu native ad SDK's init callback (not available here; readable names by
 * use).
 */
package nativesdk.ad.common;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(String message);
}
