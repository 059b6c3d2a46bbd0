/*
 * Tapjoy placement ad of type TAPJOY_OFFER_WALL that uses the slot's placementId as its placement
 * name; loading, showing and events all come from TapjoyPlacementAd.
 */
package com.elvaro.giftbox.adsdk.tapjoy;

import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdType;

public class TapjoyOfferWall extends TapjoyPlacementAd{

    public TapjoyOfferWall(String slot, AdEventListener listener) {
        super(slot, AdType.TAPJOY_OFFER_WALL, listener);
    }

    @Override
    public String getPlacementName() {
        return placementId;
    }
}
