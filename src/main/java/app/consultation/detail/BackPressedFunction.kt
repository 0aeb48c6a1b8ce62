/*
 * Function object that runs the activity's back-press handling when invoked.
 */
package app.consultation.detail

import androidx.fragment.app.FragmentActivity

class BackPressedFunction(private val receiver: FragmentActivity) : Function0<Unit> {
    override operator fun invoke() = receiver.onBackPressed()
}
