package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.graphics.Color

/** Text field looks: a filled field in one of two colors, or an outlined one. */
enum class TextInputType(val color: Color) {
    PRIMARY(Color(0xFFF3F4F5)),
    SECONDARY(Color(0xFFFFFFFF)),
    OUTLINED(Color(0xFFE8E8EA));

    val backgroundColor: Color get() = color

    companion object {
        val DEFAULT: TextInputType get() = PRIMARY
    }
}
