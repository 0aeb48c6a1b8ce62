/*
 * Gives screens read access to the colors and typography that the theme composition provides.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** Reads the values that the [ChatTheme] composable provides. */
object ChatTheme {
    val LocalChatColors get() = app.theme.LocalChatColors
    /**
     * Both names return the same LocalChatColors local, so either one reads identical colors.
     */
    val LocalAppColors get() = app.theme.LocalChatColors

    val colors: AppColors
        @Composable @ReadOnlyComposable get() = app.theme.LocalChatColors.current

    val typography: ChatTypography
        @Composable @ReadOnlyComposable get() = LocalChatTypography.current
}
