/*
 * Stand-in for the Avazu native ad SDK's loader (not available here), under the name the app calls:
 * a load reports its ads on the main looper.
 */
package nativesdk.ad.nt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import nativesdk.ad.common.adapter.c;
import nativesdk.ad.common.adapter.d;

public class a_2 {
    private final String placementId;
    private d listener;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setListener */
    public void a(d listener) {
        this.listener = listener;
    }

    /** load */
    public void a(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<c> ads = new ArrayList<c>();
                for (int i = 0; i < count; i++) {
                    ads.add(new c(placementId, listener));
                }
                listener.a(ads);
            }
        });
    }

    /** destroy */
    public void a() {
    }
}
