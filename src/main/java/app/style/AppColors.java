package app.style;

import app.ble.ColorUtils;

/**
 * Color constants built from packed ARGB values written as unsigned 32-bit longs.
 */
public final class AppColors {
   public static final long DARK_GRAY = ColorUtils.fromArgb(4282006074L);
   public static final long SLATE = ColorUtils.fromArgb(4281086777L);
   public static final long WHITE = ColorUtils.fromArgb(4294967295L);
   public static final long BLUE = ColorUtils.fromArgb(4279527369L);
   public static final long NAVY = ColorUtils.fromArgb(4279639599L);
   public static final long GRAY = ColorUtils.fromArgb(4282731353L);
}
