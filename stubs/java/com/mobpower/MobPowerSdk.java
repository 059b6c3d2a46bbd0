/*
 * Stand-in for the MobPower SDK's entry point (not available here; readable names by use).
 */
package com.mobpower;

import android.content.Context;

public class MobPowerSdk {

    public static void init(Context context, String appId, String appKey) {
    }
}
