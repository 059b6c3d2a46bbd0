/*
 * Stand-in for the AdColony SDK's app options (not available here); the stand-in needs none of
 * them.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }

    public AdColonyAppOptions setOption(String key, String value) {
        return this;
    }
}
