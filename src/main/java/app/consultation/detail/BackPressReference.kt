/*
 * Callback that passes a back press straight to the activity's onBackPressed.
 */
package app.consultation.detail

import androidx.fragment.app.FragmentActivity

class BackPressReference(
    private val receiver: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        receiver.onBackPressed()
    }
}
