/*
 * Holds reusable TextButton contents, scoped to a row, that show the localized cancel label in the
 * theme's button text color.
 */
package app.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

internal object CancelButtonComposables {
    val CancelTextButton: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.cancel), color = LocalChatColors.current.buttonText) }
    /**
     * Shows the same label and color as CancelTextButton.
     */
    val CancelTextButtonAlt: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.cancel), color = LocalChatColors.current.buttonText) }
}
