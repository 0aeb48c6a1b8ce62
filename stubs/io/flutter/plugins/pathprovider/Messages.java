// Stand-in for the Flutter path_provider plugin's io.flutter.plugins.pathprovider.Messages (not served here).
package io.flutter.plugins.pathprovider;

import android.util.Log;

import java.util.ArrayList;

public class Messages {
    /** The directory kinds, in the order their indices arrive on the channel. */
    public enum StorageDirectory {
        ROOT, MUSIC, PODCASTS, RINGTONES, ALARMS, NOTIFICATIONS, PICTURES, MOVIES, DOWNLOADS, DCIM, DOCUMENTS
    }

    public interface PathProviderApi {
    }

    /** An error reply: the exception's class name, its text, and its cause with the stack trace. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> error = new ArrayList<>(3);
        error.add(exception.getClass().getSimpleName());
        error.add(exception.toString());
        error.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return error;
    }
}
