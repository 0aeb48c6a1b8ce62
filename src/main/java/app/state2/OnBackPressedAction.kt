/*
 * Wraps an activity as a callback that triggers its normal back handling.
 */
package app.state2

import androidx.fragment.app.FragmentActivity

class OnBackPressedAction(private val activity: FragmentActivity) : () -> Unit {
  override fun invoke() {
    activity.onBackPressed()
  }
}
