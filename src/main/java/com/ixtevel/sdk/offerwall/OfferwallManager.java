package com.ixtevel.sdk.offerwall;

import com.ixtevel.sdk.a.a_2;

/**
 * The SDK manager under its readable name: the one instance is {@link a_2#a()}, whose debug flag
 * (set by a_2.a(boolean)) AdLogger reads here.
 */
public abstract class OfferwallManager {

    protected boolean debugMode;

    public static OfferwallManager getInstance() {
        return a_2.a();
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
