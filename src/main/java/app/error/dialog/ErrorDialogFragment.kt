/*
 * Hosts ErrorMessage in a dialog. It builds a Compose view and passes it the ERROR_TEXT argument
 * and a DismissAction bound to this fragment, so tapping close dismisses the dialog.
 */
package app.error.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

class ErrorDialogFragment : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }




    override fun getTheme(): Int = R.style.NoBackgroundDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(this, requireContext()).apply {
            // This is null when the fragment has no arguments or no ERROR_TEXT entry, and the
            // message box then stays empty.
            val errorText = arguments?.getString("ERROR_TEXT")
            setContent {
                ErrorMessage(
                    message = errorText,
                    onDismiss = DismissAction(this@ErrorDialogFragment)
                )
            }
        }

    }


}
