package com.elvaro.giftbox.adsdk.common;

/**
 * The networks' app ids and placement ids of each ad type (placeholders until the app is registered
 * with each network).
 */
public final class AdUnitIds {
    private AdUnitIds() {
    }

    public static String getAppId(AdType type) {
        return "YOUR_" + type.name() + "_APP_ID";
    }

    public static String getAdUnitId(AdType type) {
        return "YOUR_" + type.name() + "_UNIT_ID";
    }
}
