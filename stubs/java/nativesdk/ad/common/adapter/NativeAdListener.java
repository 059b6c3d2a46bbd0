/*
 * Stand-in for the Avazu native ad SDK's listener (not available here; readable names by use). b
 * keeps its short name: the app leaves it empty and the stand-in never calls it, so nothing here
 * shows what it reports.
 */
package nativesdk.ad.common.adapter;

import java.util.List;

public interface NativeAdListener {
    void onAdLoaded(List<NativeAdData> ads);

    void onError(String message);

    void b();

    void onAdClicked(NativeAdData ad);
}
