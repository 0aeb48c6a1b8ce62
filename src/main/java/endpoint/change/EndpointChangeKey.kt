/*
 * Parcelable navigation key that opens the endpoint picker by creating a new
 * EndpointChangeFragment.
 */
package endpoint.change

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

@Parcelize
data class EndpointChangeKey(val placeholder: Int = 0) : ActivityBase() {
  override fun createFragment(): Fragment = EndpointChangeFragment()
}
