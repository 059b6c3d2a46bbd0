/*
 * Stand-in for the MobPower SDK's native ad data (not available here), under the name the app
 * calls: a sample ad named after its unit, its icon served by the app's server setting.
 */
package com.mobpower.a;

public class a_2 {
    private final String unitId;

    public a_2(String unitId) {
        this.unitId = unitId;
    }

    /** icon url */
    public String g() {
        return System.getProperty("giftbox.server", "http://localhost:8080/") + "files/mobpower-icon.png";
    }

    /** title */
    public String c() {
        return "MobPower ad " + unitId;
    }

    /** description */
    public String d() {
        return "A sample native ad";
    }

    /** call to action */
    public String i() {
        return "Open";
    }
}
