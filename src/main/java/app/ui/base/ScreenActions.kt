/*
 * Declares the dialog and close actions that a device screen offers.
 */
package app.ui.base

/** A device screen's dialog and close actions. */
interface ScreenActions {
    fun showCloseDialog()
    fun closeAnyDialog()
    fun closeScreen()
}
