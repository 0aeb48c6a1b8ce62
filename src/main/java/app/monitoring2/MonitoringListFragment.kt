/*
 * Hosts the monitoring tabs screen in a Compose view. onCreate builds the view model factory from
 * the application component, onCreateView collects the view model's four state flows into the
 * screen and wires clicks and retries to it, and onViewCreated gives the view model both
 * backstacks before starting the first load. The order matters: the factory must exist before the
 * view model is first read, and the backstacks must be set before any item click reaches the view
 * model.
 */
package app.monitoring2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import app.injection.AppComponent2
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import navigation.getNavigatorBackstack
import ru.lordavel.lanrovex.App
import app.ui.createComposeView

@OptIn(ExperimentalPagerApi::class)
internal class MonitoringListFragment : BaseFragment() {

    /**
     * Assigned in onCreate; the viewModels delegate calls its factory lambda only on first access,
     * so reading viewModel before onCreate would hit an uninitialized lateinit.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel by viewModels<MonitoringListViewModel> { viewModelFactory }
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val bottomSheetBackstack by lazy { getBottomSheetBackstack(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = App.instance
        viewModelFactory = (appComponent.appComponent as AppComponent2).createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: ComposeView = createComposeView(this, requireContext())
        // Read once per view creation, so the back button does not follow later changes to the
        // bottom-sheet backstack.
        val isBottomSheetFragment = bottomSheetBackstack.hasMultipleEntries()
        view.setContent {
            val newMonitorings by viewModel.newMonitorings.collectAsState()
            val closedMonitorings by viewModel.closedMonitorings.collectAsState()
            val listViewState by viewModel.listState.collectAsState()
            val shortViewState by viewModel.shortListState.collectAsState()

            val pagerState = rememberPagerState()
            // remember keeps the same statuses holder across recompositions instead of rebuilding
            // the enum array each time.
            val statuses = remember { mutableStateOf(MonitoringStatus.values()) }
            MonitoringTabsScreen(
                activeState = listViewState,
                closedState = shortViewState,
                onBack = requireActivity()::onBackPressed,
                onItemClick = viewModel::goToDetails,
                onRetry = viewModel::onRefresh,
                onSecondaryAction = { bottomSheetBackstack.jumpToRoot() },
                showBack = isBottomSheetFragment,
                pagerState = pagerState,
                statuses = statuses,
                scope = rememberCoroutineScope(),
                activeItems = newMonitorings,
                closedItems = closedMonitorings
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // goToDetails reads both lateinit backstacks, so they are set here before the list can
        // show any clickable item.
        viewModel.bottomSheetBackstack = bottomSheetBackstack
        viewModel.backstack = getNavigatorBackstack()
        viewModel.getShortMonitoringsList()
    }
}
