/*
 * Shows a Consultation taken from the fragment arguments as a Compose dialog inside a
 * DialogFragment. onCreateView reads the parcelable under ARG_ID and renders ConsultationDialog
 * with two callbacks. Dismissing just closes the fragment. Opening first posts a fragment result
 * carrying a child key and the consultation, then closes. getTheme supplies a dialog style with no
 * background.
 */
package ui.consultation

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.consultation.Consultation
import app.ui.createComposeView
import ru.lordavel.lanrovex.R
import androidx.fragment.app.setFragmentResult

class ConsultationDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(this@ConsultationDialogFragment, requireContext()).apply {
            // A missing argument or a parcelable of another type yields null, which
            // ConsultationDialog renders with the empty-status strings.
            val consultation = arguments?.getParcelable<Parcelable>(ARG_ID) as? Consultation
            setContent {
                ConsultationDialog(
                    consultation,
                    onDismiss = remember(this@ConsultationDialogFragment) {
                        { dismiss() }
                    },
                    onOpen = {
                        // Hands the consultation over to the main flow before closing
                        setFragmentResult(
                            "mainFlowFragmentKey",
                            bundleOf(
                                "mainFlowFragmentChildKey" to "c",
                                "c" to consultation
                            )
                        )
                        dismiss()
                    })
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.NoBackgroundDialog
    }

    companion object {

        /**
         * Bundle key under which callers must put the Consultation parcelable before showing the
         * dialog.
         */
        const val ARG_ID = "ARG_ID"

    }

}
