/*
 * Wraps the activity's back press as a no-argument callback for Compose.
 */
package lanlenor

import androidx.fragment.app.FragmentActivity

class OnBackPressedAction(private val activity: FragmentActivity) : () -> Unit {
  override fun invoke() = activity.onBackPressed()
}
