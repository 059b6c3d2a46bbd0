/*
 * Stand-in for the MobPower SDK's native ad listener (not available here; the class name is
 * readable by use, the methods are the ones the app implements).
 */
package com.mobpower;

import java.util.List;

public interface NativeAdListener {
    void onLoadError(AdError error);

    void onAdfilled();

    void onAdLoaded(List<NativeAdData> ads);

    void onAdClicked(NativeAdData ad);

    void onAdClickStart(NativeAdData ad);

    void onAdClickEnd(NativeAdData ad);
}
