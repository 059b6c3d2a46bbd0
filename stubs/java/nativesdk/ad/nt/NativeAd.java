/*
 * Stand-in for the Avazu native ad SDK's loader (not available here; readable names by use): a load
 * reports its ads on the main looper.
 */
package nativesdk.ad.nt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import nativesdk.ad.common.adapter.NativeAdData;
import nativesdk.ad.common.adapter.NativeAdListener;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeAdData> ads = new ArrayList<NativeAdData>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeAdData(placementId, listener));
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    public void destroy() {
    }
}
