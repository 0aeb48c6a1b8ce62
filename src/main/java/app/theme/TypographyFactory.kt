package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** Default typography. */
object TypographyFactory : () -> ChatTypography {
    /**
     * Every call builds a new ChatTypography. Styles are positional, in its parameter order, so
     * inserting one shifts every later field. All styles share ChatFontFamily and zero letter
     * spacing and set textAlign explicitly: three use Center, the rest Start. Where lineHeight
     * equals fontSize, as with 48sp on 48sp, lines get no extra leading. The first style adds 4sp
     * (16sp text on 20sp lines), and the 12sp styles add 2sp. Weights come only from FontWeight.Normal,
     * Medium and Bold.
     */
    override fun invoke(): ChatTypography = ChatTypography(
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            fontSize = 48.sp,
            textAlign = TextAlign.Start,
            lineHeight = 48.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            fontSize = 32.sp,
            textAlign = TextAlign.Start,
            lineHeight = 32.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            fontSize = 24.sp,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 24.sp,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            fontSize = 20.sp,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 20.sp,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            lineHeight = 14.sp,
        ),
        TextStyle(
            fontFamily = ChatFontFamily,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            lineHeight = 14.sp,
        ),
    )
}
