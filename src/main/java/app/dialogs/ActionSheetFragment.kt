/*
 * Shows a bottom-sheet dialog whose content is a Compose view built from titles passed in the
 * arguments bundle. newInstance stores the titles and an optional request key in the arguments,
 * and onCreateView reads both back. It hands TitleList a RequestResultAction, which posts the
 * chosen index as a fragment result on the parent fragment manager and then dismisses the sheet.
 * With a null request key the result goes under the shared REQUEST_KEY, so a listener must
 * register for the key it passed in, or REQUEST_KEY if it passed null.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.ui.createComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.lordavel.lanrovex.R

class ActionSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        (dialog as BottomSheetDialog).dismissWithAnimation = true
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.NoBackgroundBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val composeView: ComposeView = createComposeView(requireContext())
        // Missing arguments or a missing titles entry give an empty array, so the list shows
        // nothing instead of failing.
        val strings: Array<String> = arguments?.getStringArray(KEY_ARG_TITLES) ?: arrayOf()
        val requestKey: String? = arguments?.getString(KEY_ARG_REQUEST)

        composeView.setContent {
            TitleList(
                items = strings,
                onSelect = remember(this@ActionSheetFragment, requestKey) {
                    RequestResultAction(
                        fragment = this@ActionSheetFragment,
                        requestKey = requestKey
                    )
                }
            )
        }
        return composeView
    }

    companion object {
        const val KEY_ARG_REQUEST: String = "KEY_ARG_REQUEST"
        const val KEY_ARG_TITLES: String = "KEY_ARG_TITLES"
        const val KEY_RESULT_INDEX: String = "KEY_RESULT_INDEX"
        /**
         * Fallback result key that RequestResultAction uses when no request key was supplied.
         */
        val REQUEST_KEY: String = ActionSheetFragment::class.java.simpleName + "=REQUEST_KEY_ACTION"

        fun newInstance(
            requestKey: String?,
            titles: Array<String>
        ): ActionSheetFragment {
            val fragment: ActionSheetFragment = ActionSheetFragment()
            // A null requestKey is stored as null, and getString in onCreateView then returns
            // null, which selects the fallback key.
            fragment.setArguments(bundleOf(KEY_ARG_TITLES to titles, KEY_ARG_REQUEST to requestKey))
            return fragment
        }
    }
}
