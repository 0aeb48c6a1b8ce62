/*
 * Hosts the appointment date confirmation as a Compose action sheet inside a DialogFragment with a
 * no-background style. The caller passes onApprove and date through the constructor. The content
 * and buttons read the date and both formats from this fragment, and a dismiss of the sheet goes
 * to DismissAndNotifyAction.
 */
package app.di3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.dialogs.actionSheet
import app.ui.createComposeView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.lordavel.lanrovex.R

class AppointmentDateDialogFragment(
    val onApprove: (Boolean) -> Unit = {},
    val date: Date? = null,
) : DialogFragment() {

    // Both formats are built once per fragment with the default locale and are read by
    // AppointmentDateDialogContent for the title.
    val dialogDateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
    val dialogTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun getTheme() = R.style.NoBackgroundDialog

    /**
     * One the system rebuilds (rotation, process restore) has lost the caller's answer and date, so
     * it closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The whole dialog is this one compose view, and setContent holds only the sheet.
        val view = createComposeView(requireContext())
        view.setContent {
            // Dismissing goes through
            // DismissAndNotifyAction.
            actionSheet(
                onDismiss = DismissAndNotifyAction(
                    this@AppointmentDateDialogFragment
                ),
                dismissable = true,
            ) {
                // The content gets this fragment so that its title and buttons use the same date,
                // formats and callbacks.
                AppointmentDateDialogContent(this@AppointmentDateDialogFragment).invoke(this)
            }
        }
        return view
    }
}
