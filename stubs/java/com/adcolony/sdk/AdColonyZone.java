/*
 * Stand-in for the AdColony SDK's zone (not available here); the stand-in always fills, so none is
 * handed out.
 */
package com.adcolony.sdk;

public class AdColonyZone {

    public String getZoneID() {
        return null;
    }
}
