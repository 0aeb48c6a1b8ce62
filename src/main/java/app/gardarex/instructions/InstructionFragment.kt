/*
 * Fragment that hosts the instructions sheet as Compose content and hands it a DismissAction bound
 * to the bottom sheet backstack, so the sheet can close itself.
 */
package app.gardarex.instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.ui.createComposeView
import app.navigation.fragments.getBottomSheetBackstack

class InstructionFragment : BaseFragment() {
    /**
     * The lazy delegate resolves the backstack on first access, here inside the setContent lambda,
     * and reuses it afterwards.
     */
    val presenter by lazy { getBottomSheetBackstack(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return createComposeView(this, requireContext()).apply {
            setContent {
                InstructionsSheet(
                    DismissAction(presenter),
                )
            }
        }
    }

}
