/*
 * Stand-in for the AdColony SDK's app options (not available here), under the name the app calls;
 * the stand-in needs none of them.
 */
package com.adcolony.sdk;

public class c {

    /** setUserID */
    public c a(String userId) {
        return this;
    }

    /** setOption */
    public c a(String key, String value) {
        return this;
    }
}
