/*
 * Holds the chat palette and typography as composition locals with defaults, so chat composables
 * read them without parameters and a screen can swap both through Provider.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.ChatTypography

/**
 * Fifteen chat colours. All arguments share one type, so call sites must keep the declared order.
 */
data class ChatColors(
    val rootMain: Color,
    val rootMonochrome5: Color,
    val lightMain: Color,
    val textMain: Color,
    val textMonochrome: Color,
    val textMonochrome20: Color,
    val textMonochrome80: Color,
    val iconMain: Color,
    val iconMonochrome0: Color,
    val iconMonochrome20: Color,
    val textServiceAlarm: Color,
    val textServiceSuccess: Color,
    val lightServiceAlarm: Color,
    val lightServiceSuccess: Color,
    val lineMonochrome10: Color,
)

/** Colours and text styles the chat composables read. */
object ChatLocals {
    /**
     * The default applies when no Provider is above; values map by position, first rootMain and
     * last lineMonochrome10.
     */
    val colors = staticCompositionLocalOf {
        ChatColors(
            Color(0xFF2F6FED), Color(0xFFF2F3F5), Color(0xFFDCE7FD), Color(0xFF1B1D21), Color(0xFF6B7079),
            Color(0xFFC4C7CC), Color(0xFF8A8F98), Color(0xFF2F6FED), Color(0xFFFFFFFF), Color(0xFF9AA0A9),
            Color(0xFFD8342C), Color(0xFF1E8E3E), Color(0xFFFDE3E1), Color(0xFFE3F4E8), Color(0xFFE6E8EB),
        )
    }
    /**
     * A static local recomposes the whole subtree under a new value instead of tracking reads,
     * which suits values that rarely change.
     */
    val typography = staticCompositionLocalOf { ChatTypography(TextStyle.Default) }

    @Composable
    fun Provider(colors: ChatColors, typography: ChatTypography, content: @Composable () -> Unit) {
        // this. picks the locals, since the parameters carry the same names.
        CompositionLocalProvider(this.colors provides colors, this.typography provides typography, content = content)
    }
}
