/*
 * Converts dp and sp to pixels using display metrics cached by init, or the given context's
 * metrics when init has not run. Screen size, orientation and system bar heights are read from the
 * context on every call. downloadBitmap fetches and decodes an image, returning null when the
 * stream fails.
 */
package com.elvaro.giftbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Screen sizes and dp/sp conversions.
 */
public final class DensityUtils {
    /**
     * Null until init runs; after that it holds the application's metrics.
     */
    private static DisplayMetrics metrics;

    private DensityUtils() {
    }

    /** Keeps the application's display metrics for the dp and sp conversions. */
    public static void init(Context context) {
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        // Falls back to the caller's context, so the conversions also work before init.
        return metrics != null ? metrics : context.getResources().getDisplayMetrics();
    }

    /** Rounds to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        // For example, 7dp at density 1.5 is 10.5, which rounds to 11 px.
        return Math.round(dp * metrics(context).density);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the same sp can give more pixels than
        // dp.
        return Math.round(sp * metrics(context).scaledDensity);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimension(activity, "navigation_bar_height");
    }

    private static int dimension(Context context, String name) {
        // Looks up the framework's own dimen by name. An id of 0 means it does not exist, and the
        // height is then 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Downloads and decodes an image; null when that fails. Call it off the main thread. */
    public static Bitmap downloadBitmap(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A failed connection or read gives null; data that cannot be decoded also gives null,
            // from decodeStream.
            return null;
        }
    }
}
