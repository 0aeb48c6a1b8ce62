/*
 * Declares the app font family and the text styles the theme hands to screens. Every style after
 * massive16Reg defaults to it, so a typography built from one style renders all text alike. The
 * role names at the bottom hold no state of their own; each one forwards to a fixed field.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import ru.lordavel.lanrovex.R

/** The app font: light, regular, medium and bold faces. */
val ChatFontFamily: FontFamily = FontFamily(
    Font(R.font.muller_light, FontWeight.Light),
    Font(R.font.muller_regular, FontWeight.Normal),
    Font(R.font.muller_medium, FontWeight.Medium),
    Font(R.font.muller_bold, FontWeight.Bold),
)

/**
 * Text styles of [ChatTheme], in the order [TypographyFactory] builds them. Built from a single
 * style, every field takes that style.
 */
class ChatTypography(
    val massive16Reg: TextStyle,
    val buttonL: TextStyle = massive16Reg,
    val buttonM: TextStyle = massive16Reg,
    val buttonS: TextStyle = massive16Reg,
    val title48Bold: TextStyle = massive16Reg,
    val title32Bold: TextStyle = massive16Reg,
    val title24Bold: TextStyle = massive16Reg,
    val title24Medium: TextStyle = massive16Reg,
    val title20Bold: TextStyle = massive16Reg,
    val title20Medium: TextStyle = massive16Reg,
    val title16Bold: TextStyle = massive16Reg,
    val title16Medium: TextStyle = massive16Reg,
    val text16Reg: TextStyle = massive16Reg,
    val title14Medium: TextStyle = massive16Reg,
    val text14Reg: TextStyle = massive16Reg,
    val caption12Medium: TextStyle = massive16Reg,
    val note12Reg: TextStyle = massive16Reg,
) {
    // Names the screens read for the same styles.
    val body: TextStyle get() = massive16Reg
    // Several roles share one field: caption and captionRegular both read note12Reg, and hint
    // reads text14Reg. Changing a field therefore changes every role that reads it, while
    // captionMedium follows caption12Medium instead.
    val bodyMedium: TextStyle get() = title16Medium
    val title: TextStyle get() = title20Medium
    val hint: TextStyle get() = text14Reg
    val caption: TextStyle get() = note12Reg
    val captionRegular: TextStyle get() = note12Reg
    val captionMedium: TextStyle get() = caption12Medium
    // The three button roles read the L, M and S button styles in that order.
    val defaultButton: TextStyle get() = buttonL
    val secondaryButton: TextStyle get() = buttonM
    val tertiaryButton: TextStyle get() = buttonS
}

/** The text styles that [ChatTheme] provides; the same local as [LocalChatTypography]. */
val LocalAppTypography get() = LocalChatTypography
