/*
 * Stand-in for the MobPower SDK's error (not available here), under the name the app calls; the
 * stand-in's loads never fail, so none is made.
 */
package com.mobpower.a;

public class b_2 {

    /** code */
    public int a() {
        return 0;
    }

    /** message */
    public String b() {
        return null;
    }
}
