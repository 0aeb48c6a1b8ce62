/*
 * Wraps a context with the materialThemeOverlay taken from the view's attributes or its default
 * style, then re-applies the view's own theme on top of it. The overlay id is read first. When it
 * is zero, or when the source is already a wrapper for that same overlay, the source comes back
 * unchanged. Otherwise a new ContextThemeWrapper is built, and android:theme, or else the app
 * theme attribute, is forced onto it so that the view's own theme overrides the overlay.
 */
package app.theme2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ru.lordavel.lanrovex.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayHelper {

    /**
     * Index 0 is android:theme and index 1 the app theme attribute, matching getResourceId(0, 0)
     * and getResourceId(1, 0) below.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(Context source, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = source.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayResId = a.getResourceId(0, 0);
        a.recycle();

        // Nested calls skip wrapping when the source was already built from this exact overlay, so
        // it is not stacked twice.
        boolean alreadyAppliedThisOverlay = source instanceof ContextThemeWrapper && ((ContextThemeWrapper) source).getThemeResId() == overlayResId;
        if (overlayResId != 0 && !alreadyAppliedThisOverlay) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(source, overlayResId);
            // The theme attributes are read from attrs alone, without the default style, and
            // through the original source context.
            a = source.obtainStyledAttributes(attrs, themeAttrs);
            int androidThemeResId = a.getResourceId(0, 0);
            int appThemeResId = a.getResourceId(1, 0);
            a.recycle();
            // android:theme wins; the app's theme attribute is used only when it is missing
            if (androidThemeResId == 0) {
                androidThemeResId = appThemeResId;
            }
            if (androidThemeResId != 0) {
                // Applied with force, so the view's theme overrides values the overlay set.
                wrapper.getTheme().applyStyle(androidThemeResId, true);
            }
            return wrapper;
        }
        return source;
    }
}
