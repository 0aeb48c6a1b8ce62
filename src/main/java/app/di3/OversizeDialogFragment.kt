/*
 * Shows the file-oversize notice as a dismissable Compose action sheet in a DialogFragment with a
 * no-background style. A dismiss of the sheet and a tap on the OK button both end in dismiss() on
 * this fragment. The first goes through AppointmentDismissReference and the second through
 * OversizeDismissReference.
 */
package app.di3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.DialogFragment
import app.dialogs.actionSheet
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

class OversizeDialogFragment : DialogFragment() {

    override fun getTheme() = R.style.NoBackgroundDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(requireContext())
        view.setContent {
            // The bare true is the dismissable argument, which AppointmentDateDialogFragment
            // passes by name.
            actionSheet(
                onDismiss = remember(this@OversizeDialogFragment) {
                    AppointmentDismissReference(this@OversizeDialogFragment)
                },
                true,
            ) {
                OversizeDialogContent(this@OversizeDialogFragment).invoke(this)
            }
        }
        return view
    }
}
