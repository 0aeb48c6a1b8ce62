/*
 * Two small composables: a tappable themed text label, and a one-button alert that shows a plain
 * title string with the framework OK label.
 */
package app.dialogs

import android.R
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.clickableWithRipple
import ui.theme.ThemedContainer

@Composable
fun actionButton(
    title: String, onClick: () -> Unit
) {
    ThemedContainer {
        Text(
            text = title,
            modifier = Modifier.clickableWithRipple { onClick() }
        )
    }
}

@Composable
fun confirmDialog(
    title: String, onClick: () -> Unit
) {
    // onClick serves as the button action and is also what AlertDialog hands to the window's
    // dismiss handling.
    AlertDialog(
        titleRes = null,
        title = title,
        bodyTextRes = null,
        isTransparent = true,
        dialogType = DialogButtons.Single(
            buttonText = R.string.ok,
            onClick = onClick,
        ),
    )
}
