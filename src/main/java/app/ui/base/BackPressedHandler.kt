/*
 * Declares a back-button callback that a screen implements.
 */
package app.ui.base

/** A screen that handles the back button itself. */
interface BackPressedHandler {
    fun onBackPressed()
}
