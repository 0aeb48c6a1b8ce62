/*
 * Turns the activity's back press into a callback with no arguments.
 */
package lanvoto.result

import androidx.fragment.app.FragmentActivity

class BackPressedReference(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
