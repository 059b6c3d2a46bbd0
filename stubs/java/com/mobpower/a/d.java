/*
 * Stand-in for the MobPower SDK's entry point (not available here), under the name the app calls.
 */
package com.mobpower.a;

import android.content.Context;

public class d {

    /** init */
    public static void a(Context context, String appId, String appKey) {
    }
}
