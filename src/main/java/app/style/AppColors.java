/*
 * Six Compose colors, each built once at class load by passing a long literal to ColorKt.Color.
 * The stored long is Compose's packed color value, not the literal itself.
 */
package app.style;

import androidx.compose.ui.graphics.ColorKt;

public final class AppColors {
   public static final long DARK_GRAY = ColorKt.Color(4282006074L);
   public static final long SLATE = ColorKt.Color(4281086777L);
   public static final long WHITE = ColorKt.Color(4294967295L);
   public static final long BLUE = ColorKt.Color(4279527369L);
   public static final long NAVY = ColorKt.Color(4279639599L);
   public static final long GRAY = ColorKt.Color(4282731353L);
}
