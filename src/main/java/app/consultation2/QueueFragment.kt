/*
 * Shows the chat screen for the consultation carried by this fragment's QueueInfoKey, inside a
 * Compose view. The back stack object is fetched lazily from the context on first use, and its
 * entry check decides whether the screen starts expanded. Close goes to that back stack object,
 * while back goes to the activity.
 */
package app.consultation2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.AnalyticsConstants
import app.ui.base.BaseFragment
import app.ui.createComposeView

class QueueFragment : BaseFragment() {

    private val viewModel: BottomSheetBackstack by lazy {
        AnalyticsConstants.getBottomSheetBackstack(requireContext())
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(requireContext()).apply {
            val consultation = (getKey<QueueInfoKey>()).consultation
            // Read once when the view is created, so later back stack changes do not expand or
            // collapse the screen until the view is rebuilt.
            val hasBottomSheetBackstack = AnalyticsConstants.hasMultipleEntries(viewModel)
            setContent {
                ChatScreen(
                    expanded = hasBottomSheetBackstack,
                    onBackClick = requireActivity()::onBackPressed,
                    onCloseClick = viewModel::close,
                    consultation = consultation
                )
            }

        }
    }
}
