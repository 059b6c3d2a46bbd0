package com.elvaro.giftbox.adsdk.persona;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.common.AbstractAd;
import com.elvaro.giftbox.adsdk.common.AdEventListener;
import com.elvaro.giftbox.adsdk.common.AdType;

import ly.persona.sdk.f;
import ly.persona.sdk.c.a_2;

public class PersonalyOfferWall extends AbstractAd {

    /**
     * Built with the slot and the offer wall ad type; placementId below is read from the base
     * class.
     */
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
        f.a(placementId).a(new a_2(){
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void b() {
                super.b();
                notifyListener(1006, null);

            }
        }).c();
    }

}
