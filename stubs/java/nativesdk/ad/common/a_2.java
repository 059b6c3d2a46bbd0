/*
 * Stand-in for the Avazu native ad SDK's entry point (not available here), under the name the app
 * calls: init succeeds on the main looper.
 */
package nativesdk.ad.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** init */
    public static void a(Context context, String appId, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
    }
}
