/*
 * Routes SDK log messages to logcat and to a text file, each behind its own static switch that
 * starts off. Most methods check the two switches separately, so file output can be on while
 * logcat is off. writeToFile appends timestamped lines to a file in the app's external cache
 * directory, which it finds through Sdk.getContext. Long debug text goes through logLong, which
 * splits it into pieces that fit one logcat entry.
 */
package ly.persona.sdk;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import ly.persona.sdk.util.TimeUtils;

/**
 * Class for printing out logs.
 */
final class Logger {
    /**
     * Serves as the logcat tag for most output and as the tag of every file entry; a caller's tag
     * usually ends up inside the message text instead.
     */
    private static String logTag = "Personaly";
    private static String logFileName = "PersonaLog.txt";
    private static boolean loggingEnabled = false;
    private static boolean fileLoggingEnabled = false;

    /**
     * Enables or disables logcat output. Disabled by default.
     */
    public static void setLoggingEnabled(boolean enable) {
        // This line is written whether or not logging is enabled.
        Log.i("PersonaSdkLog", "enableLogging: " + enable);
        loggingEnabled = enable;
    }

    public static void setFileLoggingEnabled(boolean enable) {
        fileLoggingEnabled = enable;
    }

    /**
     * Internal usage.
     */
    public static void info(String message) {
        infoTagged(logTag, message);
    }

    /**
     * Internal usage.
     */
    public static void infoTagged(String tag, String message) {
        if (loggingEnabled) {
            Log.i(logTag, tag + " - " + message);
        }
        if (fileLoggingEnabled) {
            writeToFile(logTag, tag + " - " + message, false);
        }
    }

    /**
     * Internal usage.
     */
    public static void error(String e) {
        // File output does not depend on loggingEnabled; errorTagged already writes the file.
        if (loggingEnabled) {
            errorTagged(logTag, e);
        } else if (fileLoggingEnabled) {
            writeToFile(logTag, e, false);
        }
    }

    /**
     * Writes to logcat no matter how either switch is set.
     */
    public static void logException(Throwable e) {
        Log.e(logTag, e.getMessage(), e);
    }

    /**
     * Internal usage.
     */
    public static void logError(String desc, Throwable e) {
        // logErrorWithTag is reached only when logcat logging is on, so with only file logging
        // enabled this call writes nothing.
        if (loggingEnabled) {
            logErrorWithTag(logTag, desc, e);
        }
    }

    /**
     * Internal usage.
     */
    public static void logErrorWithTag(String tag, String message, Throwable e) {
        if (loggingEnabled) {
            Log.e(tag, message, e);
        }
        if (fileLoggingEnabled) {
            writeToFile(logTag, tag + " - " + message, false);
        }
    }

    /**
     * Internal usage.
     */
    public static void errorTagged(String tag, String message) {
        if (loggingEnabled) {
            Log.e(logTag, tag + " - " + message);
        }
        if (fileLoggingEnabled) {
            writeToFile(logTag, tag + " - " + message, false);
        }
    }

    /**
     * Internal usage.
     */
    public static void warn(String message) {
        if (loggingEnabled) {
            Log.w(logTag, message);
        }
        if (fileLoggingEnabled) {
            writeToFile(logTag, message, false);
        }
    }

    /**
     * Internal usage.
     */
    public static void debug(String message) {
        if (loggingEnabled) {
            logLong(logTag, message);
        }
    }

    /**
     * Internal usage.
     */
    public static void debugTagged(String tag, String message) {
        if (loggingEnabled) {
            logLong(logTag, tag + " - " + message);
        }
    }

    /**
     * Internal usage. Splits the message at line breaks and into chunks of at most 4000 characters.
     */
    public static void logLong(String tag, String message) {
        // For "ab\ncd", the first pass logs "ab" and stops at the newline at index 2, the loop's
        // i++ steps over it, and the second pass logs "cd". A 9000-character line without breaks
        // is logged as 4000, 4000 and 1000 characters, and an empty message logs nothing.
        int max_log_length = 4000;
        for(int i = 0, length = message.length(); i < length; i++) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + max_log_length);
                String m = tag + " - " + message.substring(i, end);
                // This always goes to logcat; the loggingEnabled check is left to callers such as
                // debug.
                Log.d(logTag, m);
                if (fileLoggingEnabled) {
                    writeToFile(logTag, m, false);
                }
                i = end;
            } while(i < newline);
        }
    }

    /**
     * Internal usage.
     */
    public static void logTestMode(boolean enabled, String result) {
        // Prints through logLong, so the output does not depend on loggingEnabled.
        if (enabled) {
            logLong("TEST MODE", result);
        }
    }

    /**
     * Internal usage. Appends a line to the log file; an existing file is deleted first when recreate is set.
     */
    public static void writeToFile(String tag, String message, boolean recreate) {
        // Any failure, including a null context or cache directory, is caught and printed, so a
        // call never throws to its caller.
        try {
            // The entry already ends in "\n" and newLine adds a line separator, so entries in the
            // file are separated by a blank line.
            String entry = "[" + TimeUtils.getCurrentTime() + "] " + tag + ": " + message + "\n";

            File dir = new File(getLogDirectory());
            File file = new File(dir + File.separator + logFileName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            // With recreate set, the old file is deleted so the entry starts a fresh file; every
            // call in this class passes false.
            if (file.exists() && recreate) {
                file.delete();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.append(entry);
            buf.newLine();
            buf.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static String getLogDirectory() {
        Context context = Sdk.getContext();
        return context.getExternalCacheDir().toString();
    }
}
