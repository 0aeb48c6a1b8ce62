/*
 * Compares dotted version strings one numeric part at a time.
 */
package app.util

/** Firmware version checks of the spirometer ("3.6", "2.8.1"). */
object VersionUtil {

    /** Whether [version] is [minimum] or newer, compared number by number; a missing part counts as 0. */
    @JvmStatic
    fun isAtLeast(version: String?, minimum: String): Boolean {
        if (version == null) return false
        // A part that does not parse counts as 0, so "3.x" reads as 3.0.
        val have = version.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val need = minimum.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(have.size, need.size)) {
            val a = have.getOrElse(i) { 0 }
            val b = need.getOrElse(i) { 0 }
            // The first differing part decides: "2.8.1" against "3.6" stops at 2 < 3 and returns
            // false, while "3.6" against "3.6.0" never differs and returns true.
            if (a != b) return a > b
        }
        return true
    }
}
