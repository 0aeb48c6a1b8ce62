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
import base.BaseFragment
import app.injection.AppComponent2
import navigation.getBottomSheetBackstack
import navigation.hasMultipleEntries
import ru.lordavel.lanrovex.App
import ui.createComposeView
import app.ble.ClientSdkHelper

internal class MonitoringListFragment : BaseFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel by viewModels<MonitoringListViewModel> { viewModelFactory }
    private val bottomSheetBackstack by lazy { getBottomSheetBackstack(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = App.instance
        // Must be set before the first access to viewModel, because the viewModels delegate reads
        // this factory only at that point.
        viewModelFactory = (appComponent.applicationComponent as AppComponent2).createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: ComposeView = createComposeView(this, requireContext())
        // Read once per view creation and not recomputed on recomposition.
        val isBottomSheetFragment = bottomSheetBackstack.hasMultipleEntries
        view.setContent {
            val newMonitorings by viewModel.newMonitorings.collectAsState()
            val closedMonitorings by viewModel.closedMonitorings.collectAsState()
            val listViewState by viewModel.listState.collectAsState()
            val shortViewState by viewModel.shortListState.collectAsState()

            MonitoringListScreen(
                isBottomSheetFragment = isBottomSheetFragment,
                onBackAction = requireActivity()::onBackPressed,
                onCloseAction = bottomSheetBackstack::jumpToRoot,
                newMonitorings = newMonitorings,
                closedMonitorings = closedMonitorings,
                listState = listViewState,
                shortListState = shortViewState,
                retry = viewModel::onRefresh,
                goToDetails = viewModel::goToDetails
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model's lateinit backstacks must be assigned here, before goToDetails can run;
        // otherwise it throws UninitializedPropertyAccessException.
        viewModel.bottomSheetBackstack = bottomSheetBackstack
        viewModel.backstack = ClientSdkHelper.getNavigatorBackstack(this)
        // Loads again each time the view is recreated; the view model cancels any load still
        // running.
        viewModel.getShortMonitoringsList()
    }
}
