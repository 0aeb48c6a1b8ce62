/*
 * Forwards to app.dialogs.AlertDialog under shorter names, passing every value through unchanged.
 */
package dialogs

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.dialogs.DialogButtons

/**
 * The app's alert dialog ([app.dialogs.AlertDialog]) with a title, an optional text and [buttons];
 * a [cancelable] dialog also closes on a tap outside.
 */
@Composable
fun AlertDialog(
    @StringRes title: Int,
    @StringRes text: Int? = null,
    cancelable: Boolean = true,
    buttons: DialogButtons,
) {
    // cancelable becomes isTransparent and buttons becomes dialogType; an omitted text stays null.
    app.dialogs.AlertDialog(titleRes = title, bodyTextRes = text, isTransparent = cancelable, dialogType = buttons)
}
