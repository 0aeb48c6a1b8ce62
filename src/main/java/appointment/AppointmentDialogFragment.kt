/*
 * A DialogFragment that hosts a Compose view showing AppointmentDialogContent, filled from two
 * string arguments. Closing the dialog posts a fragment result and then dismisses it.
 */
package appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

class AppointmentDialogFragment : DialogFragment() {

    companion object {
        const val CHILD_INDEX = 0
    }

    /**
     * DialogFragment uses this style when it builds the dialog.
     */
    override fun getTheme(): Int {
        return R.style.NoBackgroundDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(requireContext()).apply {
            // A missing arguments bundle or key yields null here, which is turned into an empty
            // string when passed to the content.
            val doctorSpecialization = getArguments()?.getString("ARG_DOCTOR_SPECIALIZATION")
            val patientName = getArguments()?.getString("ARG_PATIENT_NAME")

            // The result is set before dismiss(), so a listener on mainFlowFragmentKey receives a
            // bundle whose mainFlowFragmentChildKey maps to "b".
            setContent {
                AppointmentDialogContent(
                    onCloseClick = {
                        setFragmentResult(
                            "mainFlowFragmentKey",
                            bundleOf("mainFlowFragmentChildKey" to "b")
                        )
                        dismiss()
                    },
                    doctorSpecialization = doctorSpecialization ?: "",
                    patientName = patientName ?: ""
                )
            }
        }
    }
}
