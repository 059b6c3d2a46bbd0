/*
 * Reports whether a package named com.android.vending is installed with a label other than
 * "Market". Any failure in the lookup, including a missing package, yields false.
 */
package com.ixtevel.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PlayStoreChecker {

    public static boolean isPlayStoreInstalled(final Context context) {
        final PackageManager pm = context.getPackageManager();

        try {
            final PackageInfo androidVendingPackage = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            // A label that is not a String makes this cast throw, which the catch below turns into
            // false.
            final String androidVendingLabel = (String)androidVendingPackage.applicationInfo.loadLabel(pm);

            if (androidVendingLabel != null && !androidVendingLabel.equals("Market")) {
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
