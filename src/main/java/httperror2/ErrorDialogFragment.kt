/*
 * Shows a dialog with the HTTP error code passed under the "ARG_ID" argument. When its button is
 * tapped, it copies the shown error text to the clipboard, opens a link taken from a string
 * resource, and closes itself. The view is a Compose view whose content is showErrorContent, and
 * the tap callback receives the formatted error text rather than the raw code.
 */
package httperror2

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.log.Logger2
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

class ErrorDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = createComposeView(this, requireContext())

        // Null when the fragment has no arguments or no ARG_ID entry, and the content then shows
        // the unknown-code text instead.
        val errorCode = arguments?.getString("ARG_ID")

        composeView.setContent {
            // Copies the error text, then opens the support bot link
            showErrorContent(errorCode) { errorText ->
                val clipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("", errorText)
                clipboardManager.setPrimaryClip(clipData)
                Toast.makeText(requireContext(), getString(R.string.dialog_http_error_code_copied), Toast.LENGTH_SHORT).show()

                val context: Context = requireContext()
                getString(R.string.dialog_http_error_telegram_bot)?.let { url: String ->
                    val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(if (url.startsWith("https://")) url else "https://$url"))
                    // If no app can open the link, the failure is only logged, so the clipboard
                    // copy before it and the dismiss below still happen.
                    try {
                        context.startActivity(viewIntent)
                    } catch (exception: ActivityNotFoundException) {
                        Logger2.error(exception)
                    }
                }

                dismiss()
            }
        }

        return composeView
    }

    override fun getTheme(): Int =
        R.style.NoBackgroundDialog

    companion object {
        const val ZERO_FLAGS: Int = 0
    }

}
