/*
 * Composable that hands its message and click callback unchanged to confirmDialog.
 */
package app.dialogs

import androidx.compose.runtime.Composable

@Composable
fun ActionBarHost(
    message: String,
    onClick: () -> Unit
) {
    confirmDialog(message, onClick)
}
