/*
 * Parcelable navigation key carrying the warning flag; createFragment returns a new
 * LanvotoInstructionFragment.
 */
package app.navigation

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

@Parcelize
data class LanvotoInstructionKey(
  val showNeedThreeMeasurementWarning: Boolean
) : ActivityBase() {
  override fun createFragment(): Fragment = LanvotoInstructionFragment()
}
