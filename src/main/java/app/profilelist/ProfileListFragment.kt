/*
 * Shows the account's profiles in a Compose screen in the bottom-sheet navigation. From there the
 * user picks the active profile or opens the add-profile screen. The screen collects the
 * repository's list state through ProfileListViewModel, and every view creation starts a refresh.
 */
package app.profilelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.base.BaseDutyFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import profile.add.ProfileAddScreenKey
import ru.lordavel.lanrovex.App

class ProfileListFragment : BaseDutyFragment() {

    private val viewModel: ProfileListViewModel by viewModels { App.instance.appComponent.viewModelFactory() }
    /**
     * Lazy because the context is available only once the fragment is attached; it is first read
     * in onCreateView.
     */
    private val bottomSheetBackstack by lazy { requireContext().getBottomSheetBackstack() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Worked out once when the view is built; the back button shows only when
        // hasMultipleEntries is true.
        val showBackButton = bottomSheetBackstack.hasMultipleEntries()
        return ComposeView(requireContext()).apply {
            setContent {
                // Recomposes on every list state the repository publishes, including the ones
                // caused by other screens.
                val state by viewModel.profileListState.collectAsState()
                // Picking a profile makes it active and closes this screen in the same click.
                ProfileListScreen(
                    showBackButton = showBackButton,
                    onBackClick = { bottomSheetBackstack.goBack() },
                    onCloseClick = { bottomSheetBackstack.jumpToRoot() },
                    profileListState = state,
                    onRefresh = viewModel::refresh,
                    onProfileClick = { profile ->
                        viewModel.selectProfile(profile)
                        bottomSheetBackstack.goBack()
                    },
                    onProfileAddClick = { bottomSheetBackstack.goTo(ProfileAddScreenKey()) },
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reloads on every view creation, including a return from the add-profile screen.
        viewModel.refresh()
    }
}
