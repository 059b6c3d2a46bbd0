/*
 * Stand-in for the IronSource SDK's error (not available here), under the name the app calls; the
 * stand-in's shows never fail, so none is made.
 */
package com.ironsource.mediationsdk.c;

public class b_2 {
    /** getErrorMessage */
    public String b() {
        return null;
    }
}
