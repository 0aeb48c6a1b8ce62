/*
 * Gives Simple-Stack's Backstack shorter names: push goes to a key, pop reports whether going back
 * was handled, and close jumps to the root.
 */
package app.navigation

import com.zhuinden.simplestack.Backstack

/**
 * The second global backstack (service "BOTTOM_SHEET_BACKSTACK"), shown in the app's bottom sheet.
 * Its root is a PlaceholderKey, which stands for "no sheet open".
 */
class BottomSheetBackstack : Backstack() {
    fun push(key: Any) = goTo(key)

    fun pop(): Boolean = goBack()

    /** Closes the sheet: back to the placeholder root. */
    fun close() = jumpToRoot()
}
