/*
 * Compose measurement screen: it collects the view model's flows as state, renders the content and
 * then shows at most one dialog, chosen by measurementState. Every button is a small action object
 * that calls back into this fragment or the view model. The base class's permission and settings
 * callbacks do nothing but set a measurement state, and that state then picks the dialog. The
 * factory is assigned in onCreate and read when the view model is first accessed, so nothing may
 * touch viewModel before onCreate runs.
 */
package app.garsalix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.base.DevicePermissionActivity
import app.medical.DeviceType
import app.injection.AppComponent
import app.navigation.LanvotoInstructionKey
import app.chat2.BackstackService
import app.lanvoto.DeleteMeasurementDialog
import app.lanvoto.MeasurementState
import app.ui.ChatViewState
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

class LanvotoMeasurementFragment : DevicePermissionActivity() {
    companion object {
    }

    /**
     * Read by the viewModel delegate's factoryProducer on first access; if that happens before
     * onCreate assigns it, UninitializedPropertyAccessException is thrown.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Resolved once, on first access, from the backstack's service registry, with the class name
     * as the lookup key.
     */
    val lanvotoService by lazy {
        backstack.lookupService<BackstackService>(BackstackService::class.java.name)
    }

    /**
     * A getter, so getBackstack() is called again on every access.
     */
    val bottomSheetBackstack get() = getBackstack()
    /**
     * Stored in this fragment's own ViewModelStore, reached through ViewModelStoreProvider and
     * FragmentProvider, so the instance lasts as long as that store.
     */
    val viewModel: Lanvoto1MeasurementViewModel by createViewModelLazy(
        Lanvoto1MeasurementViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this)),
        factoryProducer = { viewModelFactory }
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
        view.setContent {
            val dataSource = viewModel.pressureState.collectAsState()
            val dialogState = viewModel.measurementState.collectAsState()
            // This flow needs an initial value, so the question list starts empty until the flow
            // first emits; the other five are StateFlows.
            val questions = viewModel.manualIndicatorsFlow.collectAsState(emptyList())
            val answers = viewModel.measurementsFlow.collectAsState()
            val uiState = viewModel.sendingState.collectAsState()
            val isLoading = viewModel.completionState.collectAsState()
            LanvotoScreen.LanvotoScreenContent(
                uiState.value,
                ShowCloseDialogAction(this),
                dataSource.value,
                SendAnswersAction(this),
                questions.value,
                answers.value,
                ShowDeleteDialogAction(viewModel),
                GoToInstructionScreenAction(this),
                isLoading.value,
                UpdateAnswerReference(viewModel)
            )
            // While sending is Loading no dialog is drawn, but the state stays set, so the pending
            // dialog appears once loading ends.
            if (uiState.value != ChatViewState.Loading) {
                when (dialogState.value) {
                    MeasurementState.CLOSE_DIALOG ->
                        showCloseExaminationDialog(CloseScreenReference(this), CloseAnyDialogReference(viewModel))
                    // onBluetoothDisabled sets GPS, so this state shows the Bluetooth enable
                    // dialog, with Bluetooth settings as its action.
                    MeasurementState.GPS ->
                        showBluetoothEnableDialog(
                            CloseScreenAltReference(this),
                            GoToBtSettingsReference(this),
                            DeviceType.LANVOTO
                        )
                    // Set by onGpsDisabled; here the user can close the screen or open location
                    // settings.
                    MeasurementState.GPS_SETTINGS ->
                        showGpsEnableDialog(CloseScreenAction(this), GoToGpsSettingsAction(this), DeviceType.LANVOTO)
                    MeasurementState.DELETE ->
                        DeleteMeasurementDialog(DeleteMeasurementAction(viewModel), CloseAnyDialogAction(viewModel))
                    // Set by onPermissionResult when permission is denied; the dialog offers the
                    // app settings.
                    MeasurementState.NEED_THREE ->
                        showBluetoothPermissionDialog(CloseScreenCallback(this), GoToAppSettingsAction(this), lanvotoPermissionsMessage)
                    // NONE, HIDDEN and any other state draw no dialog.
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
        // Whenever pressureState emits, an instruction screen on top of the bottom-sheet backstack
        // is popped, so new data hides the instructions.
        collectLifecycleFlow(viewModel.pressureState) {
            if (bottomSheetBackstack.top<DefaultFragmentKey>() is LanvotoInstructionKey) bottomSheetBackstack.pop()
        }
    }

    /**
     * Stops the service, resets the view model's monitoring repository and then jumps back to the
     * root of the bottom-sheet backstack.
     */
    fun closeScreen() {
        // The application context is used because the service outlives this screen's context.
        LanvotoService.stop(requireContext().applicationContext)
        monitoringRepository().reset()
        bottomSheetBackstack.jumpToRoot()
    }

    /**
     * Thin wrappers so the action objects can reach the base class's settings launchers.
     */
    fun goToAppSettings() = openAppSettings()

    fun goToBtSettings() = openBluetoothSettings()

    fun goToGpsSettings() = openLocationSettings()

    private fun monitoringRepository() = viewModel.monitoringRepository

    /**
     * A grant goes on to the Bluetooth and GPS checks. Otherwise NEED_THREE is set, which shows
     * the permission dialog once loading ends.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) ensureEnabled()
        else viewModel.setState(MeasurementState.NEED_THREE)
    }

    /**
     * Has the same effect as ShowCloseDialogAction.
     */
    fun onCloseDialog() {
        viewModel.setState(MeasurementState.CLOSE_DIALOG)
    }

    /**
     * Dismisses the current dialog through the view model before settings open.
     */
    override fun prepareSettingsOpen() {
        viewModel.closeAnyDialog()
    }

    override fun onSettingsFailed() {
        // Stopped with the application context, matching how onLocationReady starts it.
        LanvotoService.stop(requireContext().applicationContext)
    }

    /**
     * Started only once location is ready.
     */
    override fun onLocationReady() {
        LanvotoService.start(requireContext().applicationContext)
    }

    /**
     * GPS is the state that brings up the Bluetooth enable dialog above.
     */
    override fun onBluetoothDisabled() {
        viewModel.setState(state = MeasurementState.GPS)
    }

    override fun onGpsDisabled() {
        viewModel.setState(MeasurementState.GPS_SETTINGS)
    }
}
