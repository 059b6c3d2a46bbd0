/*
 * Reads and writes typed values in one private preferences file, with fixed defaults for missing
 * keys and two keys of its own: one for the last coin balance and one for the main screen's
 * balance. Writes use apply, so a value reads back at once while the disk write finishes later.
 */
package com.elvaro.giftbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, all in one file.
 */
public final class SpUtils {
    private static final String NAME = "giftbox";
    private static final String LAST_COINS = "last_coins";

    private SpUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** null when the key is missing. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns 0 for a missing key; use hasKey to tell that apart from a stored 0. A key stored as
     * another type, for example a Long written through put, throws ClassCastException here.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Stores a Boolean, Integer, Long or String under its own type, anything else as its text. */
    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(context, key, (Long) value);
        } else {
            // A null value also lands here and is stored as the text "null"; a Double 1.5 is
            // stored as "1.5".
            putString(context, key, String.valueOf(value));
        }
    }

    public static boolean hasKey(Context context, String key) {
        return prefs(context).contains(key);
    }

    /** The balance last seen, -1 before the first. */
    public static int getLastCoins(Context context) {
        // The -1 default tells a first launch apart from a stored balance of 0.
        return prefs(context).getInt(LAST_COINS, -1);
    }

    public static void setLastCoins(Context context, int coins) {
        putInt(context, LAST_COINS, coins);
    }

    /** Keeps the balance the main screen shows until the server's is loaded. */
    public static void saveBalance(Context context, int balance) {
        // Stored as an int under its own key, so getInt reads it back as 0 until it is first
        // saved.
        putInt(context, "main_balance", balance);
    }
}
