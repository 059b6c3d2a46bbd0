/*
 * Wraps the Personaly offer wall as an AbstractAd for the slot's placement. loadAd does no SDK
 * work and reports 1001 at once. showAd reports 1002, then attaches a FullScreenAdListener to the
 * placement's OfferWallAd and calls reload.
 */
package com.elvaro.giftbox.adsdk.persona;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdType;

import ly.persona.sdk.OfferWallAd;
import ly.persona.sdk.listeners.FullScreenAdListener;

public class PersonalyOfferWall extends AbstractAd {

    public PersonalyOfferWall(String slot, AdEventListener listener) {
        super(slot, AdType.PERSONALY_OFFER_WALL, listener);
    }

    @Override
    public void loadAd(Activity activity) {
        notifyListener(1001, null);
    }

    @Override
    public void showAd(Activity activity) {
        notifyListener(1002, null);
        OfferWallAd.getInstance(placementId).setListener(new FullScreenAdListener(){
            @Override
            public void onAdShown() {
                super.onAdShown();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // onAdShown forwards nothing, so closing the wall is the only SDK callback that
                // reaches the listener, as 1006.
                notifyListener(1006, null);

            }
        }).reload();
    }

}
