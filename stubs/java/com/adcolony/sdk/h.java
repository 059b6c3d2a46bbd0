/*
 * Stand-in for the AdColony SDK's interstitial listener (not available here), under the name the
 * app calls.
 */
package com.adcolony.sdk;

public abstract class h {
    /** request filled */
    public abstract void a(g ad);

    /** request not filled */
    public void a(l zone) {
    }

    /** opened */
    public void b(g ad) {
    }

    /** closed */
    public void c(g ad) {
    }

    /** audio started */
    public void h(g ad) {
    }
}
