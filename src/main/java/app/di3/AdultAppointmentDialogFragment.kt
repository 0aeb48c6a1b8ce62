/*
 * Shows a Compose-drawn appointment dialog for adults. onCreateView puts an action sheet into a
 * compose view, with AdultDialogContent for its body and AdultDialogButtons for its buttons. The
 * light button only closes the dialog. The primary button closes it and then calls onDismiss.
 */
package app.di3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.dialogs.actionSheet as Dialog
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

/**
 * Runs only through DismissAndConfirmAction, after dismiss. It is a constructor argument and is
 * not saved, which is why onCreate closes a rebuilt instance.
 */
class AdultAppointmentDialogFragment(
    val onDismiss: () -> Unit = {}
) : DialogFragment() {

    /** One the system rebuilds (rotation, process restore) has lost the caller's action, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(requireContext())
        view.setContent {
            Dialog(
                onDismiss = ConsultationDismissReference(this),
                dismissable = true
            ) {
                AdultDialogContent(this@AdultAppointmentDialogFragment).Content(dialog = this)
            }
        }
        return view
    }

    override fun getTheme(): Int = R.style.NoBackgroundDialog
}
