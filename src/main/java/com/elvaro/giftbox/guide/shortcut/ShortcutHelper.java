/*
 * Adds a home-screen shortcut for the app by broadcasting the launcher install-shortcut intent,
 * aiming to add it only once. createShortcut decides whether to add it. On API 23 and up it trusts
 * the "shortcut_key" flag saved after an earlier broadcast. Below that, it asks the launcher's
 * favorites provider, found through hasFavoriteTitle and findProviderAuthority, whether an entry
 * titled with the app name exists. It then builds the target intent, sends the broadcast and
 * records the flag.
 */
package com.elvaro.giftbox.guide.shortcut;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.elvaro.giftbox.R;
import com.elvaro.giftbox.guide.GiftCardGuide;
import com.elvaro.giftbox.utils.NetworkUtils;
import com.elvaro.giftbox.utils.SpUtils;

import java.util.List;

public class ShortcutHelper {

    // Finds the authority of the first content provider guarded by the given permission
    private static String findProviderAuthority(Context context, String permission) {
        // A null permission returns null without scanning any packages.
        if (permission == null) {
            return null;
        }

        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

            if (packages != null) {
                for (PackageInfo packageInfo : packages) {
                    ProviderInfo[] providers = packageInfo.providers;
                    if (providers != null) {
                        for (ProviderInfo providerInfo : providers) {
                            // The read permission is checked before the write permission, and the
                            // first provider in package order that matches either one wins.
                            if (permission.equals(providerInfo.readPermission)) {
                                return providerInfo.authority;
                            }

                            if (permission.equals(providerInfo.writePermission)) {
                                return providerInfo.authority;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing packages falls through to null.
            e.printStackTrace();
        }

        return null;
    }

    private static boolean hasFavoriteTitle(Context context, String title) {
        boolean isOk = true;
        try {
            String authority = findProviderAuthority(context, "com.android.launcher.permission.READ_SETTINGS");

            ContentResolver contentResolver = context.getContentResolver();

            // Looks up favorites rows whose title equals the trimmed app name. Only the row count
            // is used.
            Cursor cursor = contentResolver.query(Uri.parse("content://" + authority + "/favorites?notify=true"),
                    new String[] { "title", "iconResource" }, "title=?",
                    new String[] { title.trim() }, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            // A null cursor or zero rows means no shortcut was found.
            return false;
        } catch (Exception e) {}

        // Reached only after an exception, which reports the shortcut as present, so the
        // pre-API-23 path then creates nothing.
        return isOk;
    }

    public static void createShortcut(Context context) {
        boolean bAdded = hasFavoriteTitle(context, context.getString(R.string.app_name));
        boolean created= isShortcutCreated(context);

        boolean shouldCreateShortcut = false;

        // From API 23 on, the favorites lookup result is ignored and only the saved flag counts.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            shouldCreateShortcut = !created;
        } else {
            shouldCreateShortcut = !bAdded;
        }

        if (shouldCreateShortcut) {
            try {
                // If getDefaultLauncher yields null, the resulting NullPointerException is caught
                // below, so no shortcut is added and no flag is saved.
                String pakageName = NetworkUtils.getDefaultLauncher(context).getPackageName();
                Intent intent;
                // The shortcut targets the first launcher activity of the app's package, else
                // GiftCardGuide.
                if (NetworkUtils.isPackageInstalled(context, pakageName)) {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setPackage(pakageName);
                    List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(mainIntent,
                            PackageManager.GET_ACTIVITIES);

                    intent = new Intent();
                    if (resolveInfoList != null && resolveInfoList.size() != 0) {
                        // When no launcher activity matches, the intent keeps no component.
                        intent.setComponent(new ComponentName(pakageName, resolveInfoList.get(0).activityInfo.name));
                    }
                } else {
                    // Create the Intent used by the launcher to start the activity that will be displayed by your shortcut
                    intent = new Intent(context.getApplicationContext(), GiftCardGuide.class);
                }

                // Create the intent used by the launcher application to create the shortcut
                Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name)); // The name to display for the shortcut
                addShortcutIntent.putExtra("duplicate", false); // Disallows duplicates in the launcher
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                        context.getApplicationContext(), R.mipmap.ic_launcher);
                addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource); // The application icon to display in the shortcut
                // Action and category are set after either branch, so both targets start as
                // launcher entries.
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // The intent launching the shortcut
                context.sendBroadcast(addShortcutIntent);
                // Written only after the broadcast is sent. Any exception before this leaves the
                // flag unset, so a later call tries again.
                SpUtils.putInt(context, "shortcut_key", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isShortcutCreated(Context context) {
        int shortcutKey = SpUtils.getInt(context, "shortcut_key");
        return shortcutKey == 1;
    }
}
