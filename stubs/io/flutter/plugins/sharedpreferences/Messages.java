// Stand-in for the Flutter shared_preferences plugin's io.flutter.plugins.sharedpreferences.Messages (not served here).
package io.flutter.plugins.sharedpreferences;

import android.util.Log;

import java.util.ArrayList;

public class Messages {
    public interface SharedPreferencesApi {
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
