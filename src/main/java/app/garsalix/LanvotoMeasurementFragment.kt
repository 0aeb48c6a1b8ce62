package app.garsalix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.medical.DeviceType
import app.injection.AppComponent
import app.navigation.LanvotoInstructionKey
import app.services.MeasurementScopeService
import app.lanvoto.DeleteMeasurementDialog
import app.lanvoto.MeasurementState
import app.ui.UiState
import app.ui.base.ActivityBase
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import app.ui.navigation.CloseDialogHandler
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.CloseConfirmationDialog
import ru.lordavel.lanrovex.ui.theme.component.DeviceDisabledDialog
import ru.lordavel.lanrovex.ui.theme.component.GpsDisabledDialog
import ru.lordavel.lanrovex.ui.theme.component.PermissionDeniedDialog
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

class LanvotoMeasurementFragment : ActivityBase(), CloseDialogHandler {
    companion object {
    }

    /**
     * Set in onCreate. Only the viewModel lambda reads it, on first access, so viewModel must not
     * be touched before onCreate.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val measurementScopeService by lazy {
        backstack.lookupService<MeasurementScopeService>(MeasurementScopeService::class.java.name)
    }
    /**
     * The view model is scoped to this fragment's own ViewModelStore. The factory is read lazily
     * when the view model is first created.
     */
    val viewModel: Lanvoto1MeasurementViewModel by createViewModelLazy(
        Lanvoto1MeasurementViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this)),
        { viewModelFactory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the first viewModel access; onCreateView and onViewCreated both
        // depend on it.
        viewModelFactory = (App.instance().component as AppComponent).viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        view.setContent {
            // Each collected state recomposes the screen when its flow emits a new value.
            val dataSource = viewModel.dataSource.collectAsState()
            val dialogState = viewModel.dialogState.collectAsState()
            val questions = viewModel.questions.collectAsState()
            val answers = viewModel.answers.collectAsState()
            val uiState = viewModel.uiState.collectAsState()
            val isLoading = viewModel.isLoading.collectAsState()
            LanvotoScreen(
                uiState.value,
                ShowCloseDialogAction(this),
                dataSource.value,
                SendAnswersAction(this),
                questions.value,
                answers.value,
                ShowDeleteDialogAction(viewModel),
                GoToInstructionScreenAction(this),
                isLoading.value,
                RefreshAction(viewModel)
            )
            // Dialogs are held back while the whole screen is loading. The dialog state is kept
            // and appears once loading ends.
            if (uiState.value != UiState.Loading) {
                when (dialogState.value) {
                    MeasurementState.CLOSE_DIALOG ->
                        CloseConfirmationDialog(ConfirmCloseAction(this), DismissCloseDialogAction(viewModel))
                    MeasurementState.GPS ->
                        DeviceDisabledDialog(
                            DeviceDialogConfirmAction(this),
                            DeviceDialogDismissAction(this),
                            DeviceType.LANVOTO
                        )
                    MeasurementState.GPS_SETTINGS ->
                        GpsDisabledDialog(CloseScreenAction(this), GoToGpsSettingsAction(this), DeviceType.LANVOTO)
                    MeasurementState.DELETE ->
                        DeleteMeasurementDialog(DeleteMeasurementAction(viewModel), CloseAnyDialogAction(viewModel))
                    MeasurementState.NEED_THREE ->
                        PermissionDeniedDialog(lifecycle, CloseScreenCallback(this), GoToAppSettingsAction(this))
                    MeasurementState.NONE -> {}
                    MeasurementState.HIDDEN -> {}
                    else -> {}
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = viewModel
        collectLifecycleFlow(viewModel.dataSource) {
            // Whenever dataSource emits, an instruction sheet on top of the bottom-sheet stack is
            // popped so the measurement screen is visible again. Only the top entry is checked.
            if (bottomSheetBackstack.top<DefaultFragmentKey>() is LanvotoInstructionKey) bottomSheetBackstack.pop()
        }
    }

    override fun closeScreen() {
        // The application context is used because the service is meant to outlive this screen.
        LanvotoService.start(requireContext().applicationContext)
        viewModel.dataRepository.close()
        bottomSheetBackstack.exit()
    }

    /**
     * With the label, a warning is shown. Otherwise NEED_THREE is set, which shows
     * PermissionDeniedDialog once loading ends.
     */
    override fun onShowLater(withNextSendLabel: Boolean) {
        if (withNextSendLabel) showNeedThreeMeasurementWarning()
        else viewModel.dialogManager.measurementState.value = MeasurementState.NEED_THREE
    }

    override fun onCloseDialog() {
        viewModel.setState(MeasurementState.CLOSE_DIALOG)
    }

    /**
     * Closes the open dialog only, not the screen.
     */
    override fun onFinish() {
        viewModel.closeAnyDialog()
    }

    override fun onStopScan() {
        // Stopped with the application context, matching how closeScreen starts it.
        LanvotoService.stop(requireContext().applicationContext)
    }

    override fun onGoToGpsSettings() {
        viewModel.setState(state = MeasurementState.GPS)
    }

    override fun onShowGpsSettingsDialog() {
        viewModel.setState(MeasurementState.GPS_SETTINGS)
    }
}
