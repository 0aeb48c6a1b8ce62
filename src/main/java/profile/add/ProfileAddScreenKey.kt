/*
 * Parcelable screen key; createFragment returns a new ProfileAddFragment on each call.
 */
package profile.add

import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import app.ui.base.ActivityBase

@Parcelize
data class ProfileAddScreenKey(
    val placeholder: String = "",
) : ActivityBase() {

    override fun createFragment(): Fragment {
        return ProfileAddFragment()
    }
}
