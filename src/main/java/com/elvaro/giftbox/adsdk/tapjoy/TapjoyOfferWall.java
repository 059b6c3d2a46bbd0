package com.elvaro.giftbox.adsdk.tapjoy;

import com.elvaro.giftbox.adsdk.common.AdListener2;
import com.elvaro.giftbox.adsdk.common.AdType;

public class TapjoyOfferWall extends TapjoyPlacementAd{

    public TapjoyOfferWall(String slot, AdListener2 listener) {
        super(slot, AdType.TAPJOY_OFFER_WALL, listener);
    }

    @Override
    public String getPlacementName() {
        return placementId;
    }
}
