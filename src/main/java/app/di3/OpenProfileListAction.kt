/*
 * When invoked, the fragment's backstack navigates to the profile list, always with the key
 * argument 0.
 */
package app.di3

import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import app.profilelist.ProfileListKey

/**
 * Passed to AdultAppointmentDialogFragment by AppointmentDateFragment and holds that fragment.
 */
class OpenProfileListAction(
    private val fragment: AppointmentDateFragment
) : () -> Unit {

    override fun invoke() {
        fragment.backstack.goTo(ProfileListKey(0))
    }
}
