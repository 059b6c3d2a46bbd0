/*
 * Stand-in for the IronSource SDK's rewarded video listener (not available here), under the name
 * the app calls.
 */
package com.ironsource.mediationsdk.e;

import com.ironsource.mediationsdk.c.b_2;
import com.ironsource.mediationsdk.d.k;

public interface q {
    /** availability changed */
    void b(boolean available);

    /** opened */
    void c();

    /** rewarded */
    void a(k placement);

    /** clicked */
    void b(k placement);

    /** closed */
    void d();

    /** show failed */
    void d(b_2 error);
}
