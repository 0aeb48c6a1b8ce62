package app.di3

import app.navigation.backstack
import app.profilelist.ProfileListKey

/**
 * Passed to AdultAppointmentDialogFragment by AppointmentDateFragment and holds that fragment.
 */
class NavigateBackAction(
    private val fragment: AppointmentDateFragment
) : () -> Unit {

    override fun invoke() {
        fragment.backstack.l(ProfileListKey(0))
    }
}
