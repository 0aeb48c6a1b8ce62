package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import ru.lordavel.lanrovex.BuildConfig

/** Reads the values that the [ChatTheme] composable provides. */
object ChatTheme {
    val LocalChatColors get() = app.theme.LocalChatColors
    val LocalAppColors get() = app.theme.LocalChatColors
    val IS_COMMERCIAL: Boolean get() = BuildConfig.IS_COMMERCIAL

    val colors: AppColors
        @Composable @ReadOnlyComposable get() = app.theme.LocalChatColors.current

    val typography: ChatTypography
        @Composable @ReadOnlyComposable get() = LocalChatTypography.current
}
