/*
 * Fixes the data-collection default into status once, at construction. A value stored in the
 * SharedPreferences file named with the given suffix wins; failing that, a boolean under the same
 * key in the app's manifest meta-data is used; failing both, status is true. The preferences field
 * holds the given settings store, not the SharedPreferences read here.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

public final class DataCollectionConfig {
    public final we.c_2 preferences;
    public final boolean status;

    public DataCollectionConfig(Context context, String name, we.c_2 settingsStore) {
        Object lock = v2.a_2.a;
        Context storageContext = v2.a_2.e_2.a(context);
        SharedPreferences sharedPreferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + name, 0);
        this.preferences = settingsStore;
        boolean contains = sharedPreferences.contains("firebase_data_collection_default_enabled");
        boolean enabled = true;
        if (contains) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager packageManager = storageContext.getPackageManager();
                if (packageManager != null) {
                    // Flag 128 is PackageManager.GET_META_DATA, without which metaData would be
                    // null.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the default
            }
        }
        this.status = enabled;
    }
}
