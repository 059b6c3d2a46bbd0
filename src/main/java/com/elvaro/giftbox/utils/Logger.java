/*
 * Thin level wrappers over android.util.Log. Each one passes the message through String.valueOf,
 * so a null message is logged as "null".
 */
package com.elvaro.giftbox.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's log.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs under the name of the context's class. */
    public static void log(Context context, String msg) {
        // Logs at debug level; a MainActivity context, for example, logs under the tag
        // "MainActivity".
        debug(context.getClass().getSimpleName(), msg);
    }
}
