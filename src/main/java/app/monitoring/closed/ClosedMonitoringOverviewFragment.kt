/*
 * Hosts a Compose screen for a closed monitoring, reading its ids from the screen key and driving
 * a view model built by the app component's factory. onCreate sets that factory before the lazy
 * view model is first read, and onViewCreated then starts loading with both the navigator and the
 * bottom-sheet backstacks. The content collects the view model's two state flows and passes retry,
 * back and bottom-sheet navigation callbacks into renderScreenContent.
 */
package app.monitoring.closed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment
import navigation.getNavigatorBackstack
import app.injection.AppComponent
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import ru.lordavel.lanrovex.App
import app.ui.createComposeView
import lanvoto.result.ResultDetailKey

class ClosedMonitoringOverviewFragment : BaseFragment() {
    /**
     * Assigned in onCreate, and it must be set before viewModel is first read, otherwise the
     * factoryProducer throws for an uninitialized lateinit property.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val bottomSheetBackStack: BottomSheetBackstack by lazy {
        getBottomSheetBackstack(requireContext())
    }
    private val viewModel by viewModels<ClosedMonitoringOverviewViewModel>(
        factoryProducer = { viewModelFactory },
        ownerProducer = { this }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = (App.instance.appComponent as AppComponent).viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(this, requireContext())
        // Read once when the view is created, so the value given to the content stays the same for
        // the life of this view.
        val hasMultipleEntries = bottomSheetBackStack.hasMultipleEntries()
        view.setContent {
            val data = viewModel.contentState.collectAsState()
            val uiState = viewModel.uiState.collectAsState().value
            renderScreenContent(
                chatViewState = uiState,
                data = data.value,
                goToLanvoto = ::goToAllLanvotoMeasurements,
                goBack = { bottomSheetBackStack.jumpToRoot() },
                retry = viewModel::fetchData,
                onAction = requireActivity()::onBackPressed,
                hasMultipleEntries = hasMultipleEntries
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The key's monitoringId is passed to the view model as patientId, and taskId is passed as
        // templateId.
        val key = screenKey<ClosedMonitoringOverviewKey>()
        viewModel.launch(
            patientId = key.monitoringId,
            templateId = key.taskId,
            backstack = getNavigatorBackstack(),
            bottomSheetBackStack = bottomSheetBackStack,
        )
    }

    private fun goToAllLanvotoMeasurements() {
        // Reads the measurement list at click time, so the detail screen gets whatever the view
        // model holds at that moment.
        val lanvotoMeasurements = viewModel.contentState.value.lanvotoMeasurements
        bottomSheetBackStack.push(ResultDetailKey(lanvotoMeasurements))
    }
}
