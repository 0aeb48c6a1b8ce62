/*
 * Two mutable static flags, both false until something sets them.
 */
package utils

/** Whether the screen has a software navigation bar, measured once by the call view. */
object DisplayUtils {
    @JvmField
    var navigationBarChecked: Boolean = false

    @JvmField
    var hasNavigationBar: Boolean = false
}
