/*
 * Holds one process-wide session start and measures seconds from it, and formats dates as ISO 8601
 * text with an offset.
 */
package app.ble;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;

/**
 * Session clock and the timestamp format the platform takes.
 */
public final class TimeUtil {
    /** When the session clock started (ms); 0 before a session. */
    public static long lastTimestamp;

    /** Seconds since the session clock started. */
    public static Double elapsedTime() {
        // With lastTimestamp at 0, this returns seconds since the epoch.
        return (System.currentTimeMillis() - lastTimestamp) / 1000.0;
    }

    public static String formatDate(Date date) {
        // Prints in the JVM default zone, not zone(); the offset shows as +03:00, or Z at zero.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).format(date);
    }

    public static ZoneId zone() {
        return ZoneOffset.UTC;
    }
}
