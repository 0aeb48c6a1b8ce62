/*
 * Wraps an activity's back-press handling as a no-argument callback for Compose.
 */
package pdf

import androidx.fragment.app.FragmentActivity

class BackPressAction(
        private val receiver: FragmentActivity
) : () -> Unit {

    override fun invoke() = receiver.onBackPressed()
}
