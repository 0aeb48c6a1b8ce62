/*
 * Must be called once the fragment has its view, since requireView throws before that; it then
 * marks the root view clickable and focusable.
 */
package util

import androidx.fragment.app.Fragment

/**
 * Prepares the view of a screen that is stacked over others (the bottom-sheet back stack): it
 * takes the touches and the focus, so nothing reaches the screen underneath.
 */
fun initFragmentView(fragment: Fragment) {
    val view = fragment.requireView()
    view.isClickable = true
    view.isFocusable = true
}
