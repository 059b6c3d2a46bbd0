/*
 * Stand-in for the ad-verification (AVID) library's listener base (not available here), under the
 * name com.b.a.a.a.c.b_2 extends: it holds the ad session and its bridge.
 */
package com.b.a.a.a.b;

public abstract class a_2 {
    private final com.b.a.a.a.f.a.a_2 session;
    private final com.b.a.a.a.f.a.a.a_2 bridge;

    public a_2(com.b.a.a.a.f.a.a_2 session, com.b.a.a.a.f.a.a.a_2 bridge) {
        this.session = session;
        this.bridge = bridge;
    }

    /** Fails once the session has ended. */
    protected void d() {
        if (session == null) {
            throw new IllegalStateException("The AVID ad session is ended.");
        }
    }

    /** the ad session */
    public com.b.a.a.a.f.a.a_2 b() {
        return session;
    }

    /** the bridge to the verification script */
    public com.b.a.a.a.f.a.a.a_2 c() {
        return bridge;
    }
}
