/*
 * Stand-in for the ad-verification (AVID) library's bridge to its script (not available here),
 * under the name com.b.a.a.a.c.b_2 uses; there is no script here to tell.
 */
package com.b.a.a.a.f.a.a;

public class a_2 {

    /** publishReadyEvent */
    public void d() {
    }
}
