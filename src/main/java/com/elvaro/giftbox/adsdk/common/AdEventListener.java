package com.elvaro.giftbox.adsdk.common;

/**
 * Hears an ad's events: 1001 loaded, 1002 shown, 1003 clicked, 1005 failed, 1006 closed. The
 * params always carry the ad's AdType under key 1001.
 */
public interface AdEventListener {
    void onAdEvent(int what, AbstractAd ad, AdParams params);
}
