/*
 * Reads a typed Parcelable extra, using the class-taking getParcelableExtra on API 33 and later
 * and the untyped overload below that.
 */
package app.compat

import android.content.Intent
import android.os.Build
import android.os.Parcelable

fun <T : Parcelable> Intent.getParcelableExtraCompat(key: String?, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= 33) {
        getParcelableExtra(key, clazz)
    } else {
        getParcelableExtra(key)
    }
}
