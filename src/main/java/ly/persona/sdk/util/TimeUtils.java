/*
 * Formats the current local time for log lines; a new SimpleDateFormat per call means no formatter
 * is shared between threads.
 */
package ly.persona.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Local time for log lines, e.g. "2024-05-01 13:45:12.345".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
