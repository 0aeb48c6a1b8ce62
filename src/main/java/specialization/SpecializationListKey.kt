/*
 * Parcelable navigation key that carries the specializations to list and builds the fragment that
 * shows them.
 */
package specialization

import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import app.model4.Specialization
import app.ui.base.ActivityBase

@Parcelize
data class SpecializationListKey(
    val data: List<Specialization>,
) : ActivityBase() {
    override fun createFragment(): Fragment = SpecializationListFragment()
}
