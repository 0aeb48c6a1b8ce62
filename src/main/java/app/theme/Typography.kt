/*
 * Groups the named text styles into one immutable value. The data class gives value equality and
 * copy, so a theme can supply or adjust the whole set together.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

data class Typography(
    val massive_16_reg: TextStyle,
    val button_l: TextStyle,
    val button_m: TextStyle,
    val button_s: TextStyle,

    val title_48_bold: TextStyle,
    val title_32_bold: TextStyle,
    val title_24_bold: TextStyle,
    val title_24_medium: TextStyle,

    val title_20_bold: TextStyle,
    val title_20_medium: TextStyle,
    val title_16_bold: TextStyle,
    val title_16_medium: TextStyle,
    val text_16_reg: TextStyle,
    val title_14_medium: TextStyle,

    val text_14_reg: TextStyle,

    val caption_12_medium: TextStyle,
    val note_12_reg: TextStyle
)
