/*
 * Shows the result screen in a Compose view. It reads the results from its ResultDetailKey and
 * passes them to ResultScreen. The back callback goes to the activity, and the close callback
 * jumps the bottom sheet backstack to its root.
 */
package lanvoto.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.navigation.fragments.AnalyticsConstants
import app.ui.createComposeView

class ResultFragment : BaseFragment() {
    /**
     * This is lazy because requireContext only works once the fragment is attached. The backstack
     * is first fetched while the content is being composed.
     */
    private val presenter = lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = createComposeView(this, requireContext())
        val args = key<ResultDetailKey>()
        val results = args.results

        composeView.setContent {
            ResultScreen.show(
                BackPressedReference(requireActivity()),
                JumpToRootReference(presenter.value),
                results
            )
        }

        return composeView
    }
}
