/*
 * Stand-in for the IronSource SDK's log listener (not available here), under the name the app calls.
 */
package com.ironsource.mediationsdk.c;

public interface e {
    void b(c.a_2 tag, String message, int level);
}
