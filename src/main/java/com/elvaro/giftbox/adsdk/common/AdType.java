package com.elvaro.giftbox.adsdk.common;

/**
 * The ads the app can request, one per network and kind.
 */
public enum AdType {
    ADCLONY_VIDEO,
    ADGATE_OFFER_WALL,
    ADGATE_VIDEO,
    ADMOD_BANNER,
    AVAZU_NATIVE_AD,
    IRONSOURCE_OFFER_WALL,
    IRONSOURCE_VIDEO,
    MOBPOWER_NATIVE_AD,
    MOBPOWER_VIDEO,
    PERSONALY_OFFER_WALL,
    PERSONALY_VIDEO,
    POLLISH_SURVEY,
    TAPJOY_OFFER_WALL,
    TAPJOY_VIDEO,
    UNITY_VIDEO
}
