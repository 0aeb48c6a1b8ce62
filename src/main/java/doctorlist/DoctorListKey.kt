/*
 * Navigation key for the doctor list that carries a nullable id and name; the fragment copies it
 * into its view model.
 */
package doctorlist

import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import app.ui.base.ActivityBase

@Parcelize
data class DoctorListKey(val id: String?, val name: String?) : ActivityBase() {
  override fun createFragment(): Fragment = DoctorListFragment()
}
