/*
 * Shows a dialog fragment whose content is a Compose view built in onCreateView. The view reads
 * its title from the ARG_TITLE argument and passes it to actionButton together with a callback
 * that dismisses this fragment. getTheme applies the NoBackgroundDialog style.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.DialogFragment
import app.ui.createComposeView
import ru.lordavel.lanrovex.R

internal class TitleDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(requireContext())
        // If the arguments or the key are absent, the title falls back to an empty string and no
        // error is raised.
        val title = arguments?.getString("ARG_TITLE") ?: ""
        view.setContent {
            // Inside setContent, this is the fragment, so remember keeps one DismissOnClick per
            // fragment instance across recompositions.
            val onDismiss = remember(this) { DismissOnClick(this) }
            actionButton(title, onDismiss)
        }
        return view
    }

    override fun getTheme(): Int {
        return R.style.NoBackgroundDialog
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
