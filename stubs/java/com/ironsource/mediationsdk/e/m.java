/*
 * Stand-in for the IronSource SDK's offer wall listener (not available here), under the name the
 * app calls.
 */
package com.ironsource.mediationsdk.e;

import com.ironsource.mediationsdk.c.b_2;

public interface m {
    /** available */
    void a(boolean available);

    /** opened */
    void a();

    /** show failed */
    void a(b_2 error);

    /** credited */
    boolean a(int credits, int totalCredits, boolean totalCreditsFlag);

    /** getting credits failed */
    void b(b_2 error);

    /** closed */
    void b();
}
