package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ChatTheme

/**
 * Оборачивает [content] в [ChatTheme] с цветами из [AppTheme.LocalAppColors].
 */
@Composable
fun ThemedContent(content: @Composable () -> Unit) = ChatTheme(
    colors = AppTheme.LocalAppColors.current,
    content = content
)

/** Draws [content] in the app theme; the screens' name for [ThemedContent]. */
@Composable
fun ThemedContainer(content: @Composable () -> Unit) = ThemedContent(content)

/** Background of a secondary (skip) button: the light tint of the primary color. */
val SecondaryButtonColor = Color(0xFFEFEBFD)
