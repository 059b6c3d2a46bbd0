package com.b.a.a.a.c;

public class b_2 extends com.b.a.a.a.b.a_2 implements a_2 {

    public b_2(com.b.a.a.a.f.a.a_2 a_, com.b.a.a.a.f.a.a.a_2 a_1) {
        super(a_, a_1);
    }

    /**
     * The second and later calls throw once b().h() is true; only the first call reaches c().d()
     * and b().m().
     */
    @Override
    public void i_() {
        d();

        if (b().h()) {
            throw new IllegalStateException("The AVID ad session is already ready. Please ensure you are only calling recordReadyEvent once for the deferred AVID ad session.");
        } else {
            c().d();
            b().m();
        }
    }
}
