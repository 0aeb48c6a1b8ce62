/*
 * Shows the children's appointment dialog in Compose, with ChildDialogContent in an action sheet.
 * It holds no callback, and both outside dismissal and its single button only close the fragment.
 * Unlike the adult dialog, it does not close itself when the system rebuilds it.
 */
package app.di3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.DialogFragment
import app.dialogs.actionSheet as Dialog
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

internal class ChildAppointmentDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(requireContext())
        view.setContent {
            Dialog(
                onDismiss = remember(this) { ChildDialogDismissRef(this) },
                dismissable = true
            ) {
                ChildDialogContent(this@ChildAppointmentDialogFragment).Content(dialog = this)
            }
        }
        return view
    }

    override fun getTheme(): Int = R.style.NoBackgroundDialog
}
