/*
 * Logs SDK messages to Logcat under the tag IxteVel and appends them to a per-day text file on
 * external storage. Nothing is logged unless the message is non-empty and OfferwallManager reports
 * debug mode. The three public methods differ only in Logcat level and in the prefix they add
 * before handing the text to writeToFile.
 */
package com.ixtevel.sdk.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixtevel.sdk.offerwall.OfferwallManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdLogger {

    public static void info(final String message) {
        if (!TextUtils.isEmpty(message) && OfferwallManager.getInstance().isDebugMode()) {
            Log.d("IxteVel", message);
            writeToFile(message);
        }
    }

    public static void warning(final String message) {
        if (!TextUtils.isEmpty(message) && OfferwallManager.getInstance().isDebugMode()) {
            Log.w("IxteVel", message);
            writeToFile("Warning: " + message);
        }
    }

    public static void error(final String message) {
        if (!TextUtils.isEmpty(message) && OfferwallManager.getInstance().isDebugMode()) {
            Log.e("IxteVel", message);
            writeToFile("Error: " + message);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static void writeToFile(final String message) {
        // The date chooses the file, so each day's messages go into a new log file; the time, with
        // tenths of a second, starts each written line.
        final String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        final String timeFormat = new SimpleDateFormat("HH:mm:ss.S").format(Calendar.getInstance().getTime());

        final File file = new File(Environment.getExternalStorageDirectory() + "/ixtevel/log-" + dateFormat + ".txt");

        if (!file.exists()) {
            try {
                // Creates the ixtevel folder if needed; if the file still cannot be created, the
                // message is dropped and only Logcat keeps it.
                file.getParentFile().mkdirs();

                if (!file.createNewFile()) {
                    return;
                }
            } catch (final IOException e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            //BufferedWriter for performance, true to set append to file flag
            final BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.append(timeFormat);
            buf.append(": ");
            // Each call writes one line such as "12:05:03.4: Warning: text".
            buf.append(message);
            buf.newLine();
            buf.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
