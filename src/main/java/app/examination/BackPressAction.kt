/*
 * Callback that forwards to the activity's onBackPressed handling.
 */
package app.examination

import androidx.fragment.app.FragmentActivity

class BackPressAction(
    private val receiver: FragmentActivity,
) : () -> Unit {
    override fun invoke() {
        receiver.onBackPressed()
    }
}
