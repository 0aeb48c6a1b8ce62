// Stand-in for the Flutter shared_preferences plugin's io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
// (not served here): the preferences file the app's handlers read and write.
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesPlugin implements Messages.SharedPreferencesApi {
    public final SharedPreferences preferences;

    public SharedPreferencesPlugin(Context context) {
        preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }
}
