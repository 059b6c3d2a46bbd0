/*
 * Stand-in for the Avazu native ad SDK's entry point (not available here; readable names by use,
 * as the SDK's own names are not known here): init succeeds on the main looper.
 */
package nativesdk.ad.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdSdk {

    public static void init(Context context, String appId, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitSuccess();
            }
        });
    }
}
