/*
 * Stand-in for the ad-verification (AVID) library's ad session (not available here), under the
 * name com.b.a.a.a.c.b_2 uses: it only keeps whether it is ready.
 */
package com.b.a.a.a.f.a;

public class a_2 {
    private boolean ready;

    /** isReady */
    public boolean h() {
        return ready;
    }

    /** setReady */
    public void m() {
        ready = true;
    }
}
