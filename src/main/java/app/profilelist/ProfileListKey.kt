/*
 * Navigation key that opens ProfileListFragment.
 */
package app.profilelist

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/** The list of the account's profiles (own and family), to choose the active one. */
@Parcelize
data class ProfileListKey(val placeholder: Int = 0) : ActivityBase() {
    /**
     * Builds a new fragment on each navigation to this key.
     */
    override fun createFragment(): Fragment = ProfileListFragment()
}
