/*
 * Stand-in for the AdColony SDK's zone (not available here), under the name the app calls; the
 * stand-in always fills, so none is handed out.
 */
package com.adcolony.sdk;

public class l {

    /** getZoneID */
    public String a() {
        return null;
    }
}
