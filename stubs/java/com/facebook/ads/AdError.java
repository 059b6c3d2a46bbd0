/*
 * Stand-in for Facebook Audience Network (not available here): only the members the app calls; the
 * stand-in's loads never fail, so none is made.
 */
package com.facebook.ads;

public class AdError {

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return null;
    }
}
