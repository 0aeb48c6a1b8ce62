/*
 * Bottom-sheet view helpers: a backstack lookup through a view's context, listeners that close the
 * sheet on a background tap or absorb taps on its body, and a corner-rounding outline. The
 * listeners hold no state, so one object serves every sheet.
 */
package sheet

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.getBottomSheetBackstack

/** Finds the bottom-sheet backstack of the activity that holds [view]. */
class BackstackFactory(private val view: View) : () -> BottomSheetBackstack {
    /**
     * Looks the backstack up anew on every call instead of caching it.
     */
    override fun invoke(): BottomSheetBackstack = getBottomSheetBackstack(view.context)
}

/** A tap on the dimmed background closes the sheet: its backstack goes back to the root. */
object BackgroundClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        getBottomSheetBackstack(view.context).close()
    }
}

/** Taps on the sheet itself stay in the sheet and do not reach the background. */
object SheetCloseListener : View.OnClickListener {
    override fun onClick(view: View) = Unit
}

/**
 * Rounds the corners of the [top] and/or [bottom] edge on the [left] and/or [right] side by
 * [radius]; a side or edge left square is drawn past the view by one radius so its corners stay
 * square.
 */
class RoundedOutlineProvider(
    private val top: Boolean,
    private val radius: Float,
    private val left: Boolean,
    private val right: Boolean,
    private val bottom: Boolean,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The bounds use the radius cut to whole pixels, while the corner keeps the fraction; e.g.
        // radius 12.5 with only top rounded gives (-12, 0, width + 12, height + 12).
        val r = radius.toInt()
        outline.setRoundRect(
            if (left) 0 else -r,
            if (top) 0 else -r,
            if (right) view.width else view.width + r,
            if (bottom) view.height else view.height + r,
            radius,
        )
    }
}
