/*
 * Stand-in for the ad-verification (AVID) library's deferred session listener (not available
 * here), under the name com.b.a.a.a.c.b_2 implements.
 */
package com.b.a.a.a.c;

public interface a_2 {
    /** recordReadyEvent */
    void i_();
}
