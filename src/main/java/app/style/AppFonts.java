package app.style;

import androidx.compose.ui.text.font.FontFamily;

import app.theme.ChatTypographyKt;

public final class AppFonts {
   /**
    * Light, normal, medium and bold faces of one family.
    */
   public static final FontFamily MULLER_FAMILY = ChatTypographyKt.getChatFontFamily();
}
