/*
 * Stand-in for the MobPower SDK's error (not available here; readable names by use); the
 * stand-in's loads never fail, so none is made.
 */
package com.mobpower;

public class AdError {

    public int getCode() {
        return 0;
    }

    public String getMessage() {
        return null;
    }
}
