/*
 * Sends each message to Android's logcat under one fixed tag. Once an instance has been
 * constructed, it also saves the message in a private SharedPreferences file, keyed by the current
 * time.
 */
package app.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppLog {
    public static SharedPreferences logPrefs;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
    public static boolean enabled = false;

    /**
     * Only constructing an instance with DeviceService.context set turns on persistence. Until
     * then `enabled` is false and `logPrefs` is null.
     */
    public AppLog() {
        if (DeviceService.context != null) {
            logPrefs = DeviceService.context.getSharedPreferences("SDK_CACHE_LOG", Context.MODE_PRIVATE);
            enabled = true;
        }
    }

    public static void logError(String logMessage) {
        Log.e("PPMA_SDK", logMessage);
        if (enabled) {
            // Two messages formatted to the same millisecond share a key, so the later one
            // replaces the earlier.
            logPrefs.edit().putString(dateFormat.format(new Date()), logMessage).apply();
        }
    }

    public static void logWarning(String logMessage) {
        Log.w("PPMA_SDK", logMessage);
        if (enabled) {
            logPrefs.edit().putString(dateFormat.format(new Date()), logMessage).apply();
        }
    }

    public static void logInfo(String logMessage) {
        Log.i("PPMA_SDK", logMessage);
        if (enabled) {
            logPrefs.edit().putString(dateFormat.format(new Date()), logMessage).apply();
        }
    }
}
