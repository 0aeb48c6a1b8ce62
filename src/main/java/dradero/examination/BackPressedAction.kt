/*
 * Exposes the activity's back press as a no-argument function value.
 */
package dradero.examination

import androidx.fragment.app.FragmentActivity

internal class BackPressedAction(private val receiver: FragmentActivity) : () -> kotlin.Unit {
  override fun invoke() {
    receiver.onBackPressed()
  }
}
