/*
 * Stand-in for the MobPower SDK's native ad data (not available here; readable names by use, as
 * the SDK's own names are not known here): a sample ad named after its unit, its icon served by the
 * app's server setting.
 */
package com.mobpower;

public class NativeAdData {
    private final String unitId;

    public NativeAdData(String unitId) {
        this.unitId = unitId;
    }

    public String getIconUrl() {
        return System.getProperty("giftbox.server", "http://localhost:8080/") + "files/mobpower-icon.png";
    }

    public String getTitle() {
        return "MobPower ad " + unitId;
    }

    public String getDescription() {
        return "A sample native ad";
    }

    public String getCallToAction() {
        return "Open";
    }
}
