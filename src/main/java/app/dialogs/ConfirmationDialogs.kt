/*
 * Draws a themed confirmation card with a semibold title above a right-aligned row of two buttons:
 * a cancel button and an action button whose label the caller passes in. Each click goes straight
 * to the matching callback. The dialog holds no state and never dismisses itself, so the caller
 * must remove it in the callbacks. The card's background and the cancel label both read
 * LocalChatColors.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ui.theme.ThemedContent

@Composable
fun ConfirmationDialog(
    title: String,
    action: String,
    onCancelClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    ThemedContent {
        // Padding comes before background in the chain, so the rounded background is inset 32dp on
        // every side rather than filling the full width.
        Column(
            modifier = Modifier.fillMaxWidth().padding(32.dp)
                .background(LocalChatColors.current.background, RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Only the title gets start and end insets; the buttons take their spacing from the
            // row's own 16dp padding.
            Text(
                title,
                Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Default,
                lineHeight = 24.sp,
            )
            // Arrangement.End pushes both buttons to the right edge, with cancel placed before the
            // action button.
            Row(
                Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The cancel content comes from the shared object, so its label and color match
                // the other dialogs that use it.
                TextButton(
                    content = CancelButtonComposables.CancelTextButton,
                    onClick = {
                        onCancelClick.invoke()
                    })
                // The 8dp start padding keeps the action button apart from the cancel button
                // beside it.
                TextButton(
                    modifier = Modifier.padding(start = 8.dp),
                    onClick = { onActionClick.invoke() },
                    content = { Text(action) },
                )

            }
        }
    }
}
