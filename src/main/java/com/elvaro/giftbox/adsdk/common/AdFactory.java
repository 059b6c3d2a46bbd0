/*
 * Turns an AdType into a ready AbstractAd: each listed type maps to its network's class, which
 * gets the same slot and listener, and any other type falls through to a stub ad. Callers then
 * drive the result through loadAd and showAd like any other ad, and hear the outcome through the
 * listener's event codes.
 */
package com.elvaro.giftbox.adsdk.common;

import android.app.Activity;

import com.elvaro.giftbox.adsdk.adcolony.AdColonyVideoAd;
import com.elvaro.giftbox.adsdk.adgate.AdGateOfferWallAd;
import com.elvaro.giftbox.adsdk.adgate.AdGateVideoAd;
import com.elvaro.giftbox.adsdk.admob.AdMobBannerAd;
import com.elvaro.giftbox.adsdk.avazu.AvazuNativeAd;
import com.elvaro.giftbox.adsdk.ironsource.IronSourceOfferWall;
import com.elvaro.giftbox.adsdk.ironsource.IronSourceVideo;
import com.elvaro.giftbox.adsdk.mobpower.MobPowerNativeAd;
import com.elvaro.giftbox.adsdk.mobpower.MobPowerVideo;
import com.elvaro.giftbox.adsdk.persona.PersonalyOfferWall;
import com.elvaro.giftbox.adsdk.persona.PersonalyVideo;
import com.elvaro.giftbox.adsdk.tapjoy.TapjoyOfferWall;
import com.elvaro.giftbox.adsdk.tapjoy.TapjoyVideo;

/**
 * Makes the ad of a type.
 */
public final class AdFactory {
    private AdFactory() {
    }

    /**
     * A type no network serves here (POLLISH_SURVEY, UNITY_VIDEO) gets an ad whose request fails
     * with NO_FILL.
     */
    public static AbstractAd create(String slot, AdType type, AdEventListener listener) {
        // A null type throws NullPointerException here, since a switch on an enum reads the
        // value's ordinal.
        switch (type) {
            case TAPJOY_VIDEO:
                return new TapjoyVideo(slot, listener);
            case TAPJOY_OFFER_WALL:
                return new TapjoyOfferWall(slot, listener);
            case IRONSOURCE_VIDEO:
                return new IronSourceVideo(slot, listener);
            case IRONSOURCE_OFFER_WALL:
                return new IronSourceOfferWall(slot, listener);
            case MOBPOWER_VIDEO:
                return new MobPowerVideo(slot, listener);
            case MOBPOWER_NATIVE_AD:
                return new MobPowerNativeAd(slot, listener);
            case AVAZU_NATIVE_AD:
                return new AvazuNativeAd(slot, listener);
            case ADMOD_BANNER:
                return new AdMobBannerAd(slot, listener);
            case ADCLONY_VIDEO:
                return new AdColonyVideoAd(slot, listener);
            case ADGATE_OFFER_WALL:
                return new AdGateOfferWallAd(slot, listener);
            case ADGATE_VIDEO:
                return new AdGateVideoAd(slot, listener);
            case PERSONALY_VIDEO:
                return new PersonalyVideo(slot, listener);
            case PERSONALY_OFFER_WALL:
                return new PersonalyOfferWall(slot, listener);
            default:
                // The stub fails at once, inside loadAd itself, so the listener hears event 1005
                // before loadAd returns; notifyListener adds the type under key 1001, so the
                // listener still knows which type failed.
                return new AbstractAd(slot, type, listener) {
                    @Override
                    public void loadAd(Activity activity) {
                        notifyListener(1005, AdParams.of(5001, AdErrorCode.NO_FILL));
                    }

                    // Showing the stub does nothing, so a caller that ignores the failure and
                    // shows anyway gets no ad and no further event.
                    @Override
                    public void showAd(Activity activity) {
                    }
                };
        }
    }
}
