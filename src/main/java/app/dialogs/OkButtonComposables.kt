/*
 * Supplies TextButton content, scoped to a row, that shows the platform's stock OK label in the
 * theme's button text color.
 */
package app.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.LocalChatColors

internal object OkButtonComposables {
    val OkTextButton: @Composable RowScope.() -> Unit =
        { Text(stringResource(android.R.string.ok), color = LocalChatColors.current.buttonText) }
}
