package com.elvaro.giftbox.adsdk.tapjoy;

import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdType;

public class TapjoyVideo extends TapjoyPlacementAd {

    public TapjoyVideo(String slot, AdEventListener listener) {
        super(slot, AdType.TAPJOY_VIDEO, listener);
    }

    @Override
    public String getPlacementName() {
        return placementId;
    }
}
