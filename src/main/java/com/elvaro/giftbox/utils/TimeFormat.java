package com.elvaro.giftbox.utils;

import java.util.Locale;

/**
 * Two-digit parts of a time left, e.g. 3723000 ms gives "01", "02", "03".
 */
public final class TimeFormat {
    private TimeFormat() {
    }

    /** Whole hours (not wrapped at a day). */
    public static String hours(long millis) {
        return twoDigits(millis / 3600000);
    }

    public static String minutes(long millis) {
        return twoDigits(millis / 60000 % 60);
    }

    public static String seconds(long millis) {
        return twoDigits(millis / 1000 % 60);
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
