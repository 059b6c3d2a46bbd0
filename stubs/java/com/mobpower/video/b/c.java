/*
 * Stand-in for the MobPower SDK's rewarded video listener (not available here), under the name the
 * app calls.
 */
package com.mobpower.video.b;

import com.mobpower.a.b_2;

public interface c {
    /** loaded */
    void b();

    /** show started */
    void c();

    /** completed */
    void d();

    void f();

    void g();

    void h();

    /** failed */
    void a(b_2 error);

    void a(boolean muted);

    /** closed, with the reward */
    void a(d info);
}
