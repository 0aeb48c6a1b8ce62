/*
 * Supplies the application-info flags for package manager queries, set to request metadata.
 */
package app.packages;

import android.content.pm.PackageManager;

public final class PackageFlags {
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        // 128 is PackageManager.GET_META_DATA.
        return PackageManager.ApplicationInfoFlags.of(128L);
    }
}
