package app.person

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/**
 * The patient's data step after sign-in or the update check. [isContinueAuth] is set when sign-in
 * has just finished; [needBack] shows a back button.
 */
@Parcelize
data class ProfileDataKey(
    val isContinueAuth: Boolean = false,
    val needBack: Boolean = false,
) : ActivityBase() {
    override fun createFragment(): Fragment = ProfileDataFragment()
}
