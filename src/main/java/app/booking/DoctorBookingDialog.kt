/*
 * Shows a booking confirmation dialog whose content is a Compose view. The doctor and the slot
 * time in epoch milliseconds travel through the fragment arguments set by Factory.newInstance, so
 * they survive fragment recreation. onCreate obtains the profile repository before onCreateView
 * reads it, and the content recomposes each time the repository's profile flow emits.
 */
package app.booking

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.fragment.app.DialogFragment
import app.injection.AppComponentImpl
import app.model4.Doctor
import app.profile.repository.ProfileRepository
import app.ui.createComposeView
import java.util.Date
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R

class DoctorBookingDialog : DialogFragment() {

    lateinit var profileRepository: ProfileRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateView, which reads this lateinit field inside the
        // composition.
        profileRepository = (App.instance.appComponent as AppComponentImpl).createContactsRepository()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = createComposeView(requireContext())

        // Throws if the dialog was created without the Factory arguments or if the parcel is not a
        // Doctor.
        val doctor = requireArguments().getParcelable<Parcelable>(ARG_DOCTOR) as Doctor
        val slotDate = Date(requireArguments().getLong(ARG_SLOT))

        composeView.setContent {
            // Starts at null until the first emission, so the first frame always gets a null
            // profile.
            val profile = profileRepository.observeProfile().collectAsState(initial = null).value
            // remember keeps one action instance across recompositions instead of creating a new
            // one each time the profile emits.
            val addToCalendar = remember { AddToCalendarAction(this, doctor, slotDate) }

            showSuccessScreen(
                profile = profile,
                onCloseClick = DismissReference(this),
                doctor = doctor,
                date = slotDate,
                onAddToCalendarClick = addToCalendar
            )
        }

        return composeView
    }

    override fun getTheme() = R.style.NoBackgroundDialog

    companion object {
        private const val ARG_DOCTOR = "ARG_DOCTOR"
        private const val ARG_SLOT = "ARG_SLOT"
        const val DEFAULT_INDEX = 0
    }

    object Factory {
        fun newInstance(doctor: Doctor, slot: Long): DoctorBookingDialog {
            val args = Bundle().apply {
                putParcelable(ARG_DOCTOR, doctor)
                putLong(ARG_SLOT, slot)
            }

            return DoctorBookingDialog().apply {
                arguments = args
            }
        }
    }
}
