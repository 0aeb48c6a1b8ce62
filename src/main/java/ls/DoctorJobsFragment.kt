/*
 * Hosts the doctor's workplace list as a Compose screen inside a fragment. It takes the jobs from
 * its DoctorJobsKey, reads the bottom-sheet backstack, and hands both to showJobsScreen.
 */
package ls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import app.navigation.BottomSheetBackstack
import app.ui.createComposeView

class DoctorJobsFragment : BaseDutyFragment(0) {

    /**
     * Lazy because requireContext() only works once the fragment is attached, so this runs on
     * first use in onCreateView.
     */
    private val viewModel: BottomSheetBackstack by lazy {
        getBottomSheetBackstack(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = createComposeView(this, requireContext())
        // Evaluated once per view creation, so the back-button flag does not change while this
        // view is alive.
        val shouldShowBackButton = hasMultipleEntries(viewModel)
        // The key must be a DoctorJobsKey, or the cast throws ClassCastException.
        val jobs = (key as DoctorJobsKey).jobs
        composeView.setContent {
            showJobsScreen(
                shouldShowBackButton,
                requireActivity()::onBackPressed,
                viewModel::jumpToRoot,
                jobs
            )
        }
        return composeView
    }
}
