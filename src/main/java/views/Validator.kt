/*
 * Sets the click listener when the view exists and does nothing when it is null.
 */
package views

import android.view.View

/** Binds click listeners to views that may be missing from a layout. */
object Validator {
    fun bind(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }
}
