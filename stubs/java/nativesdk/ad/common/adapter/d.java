/*
 * Stand-in for the Avazu native ad SDK's listener (not available here), under the name the app
 * calls.
 */
package nativesdk.ad.common.adapter;

import java.util.List;

public interface d {
    /** loaded */
    void a(List<c> ads);

    /** failed */
    void a(String message);

    void b();

    /** clicked */
    void a(c ad);
}
