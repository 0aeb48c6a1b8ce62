/*
 * Hosts the Compose measurement screen. It collects view-model flows into state, passes them with
 * callback refs to LanvotoScreen, and shows one dialog chosen by the value collected from
 * diastolicFlow. Permission and device-readiness hooks inherited from DevicePermissionActivity
 * either set a dialog state on the view model or start LanvotoService. viewModelFactory must be
 * assigned in onCreate before viewModel is first read, because the viewModels delegate asks for
 * the factory lazily. closeScreen stops the service, resets the monitoring repository and returns
 * the bottom-sheet backstack to its root.
 */
package app.lanvoto

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.DevicePermissionActivity
import app.injection.AppComponent2
import app.ui.ChatViewState
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import app.medical.DeviceType
import app.navigation.LanvotoInstructionKey
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService
import app.chat2.BackstackService

class LanvotoFragment : DevicePermissionActivity() {
    /**
     * This is a getter, so every read calls getBackstack() again rather than caching it.
     */
    val bottomSheetBackstack get() = getBackstack()

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The lookup runs once, on first access, using the class's fully qualified name as the service
     * tag.
     */
    val sendGivenDataViewModel by lazy {
        val name = BackstackService::class.java.name
        backstack.lookupService<BackstackService>(name)
    }

    internal val viewModel: Lanvoto3MeasurementViewModel by viewModels(
        factoryProducer = { viewModelFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = App.instance.appComponent as AppComponent2
        // The cast throws ClassCastException if the application component is not an AppComponent2.
        viewModelFactory = appComponent.createPluginRegistry()
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = createComposeView(this, requireContext())
        composeView.setContent {
            val measurements by viewModel.systolicFlow.collectAsState()
            val questions by viewModel.diastolicFlow.collectAsState()
            // Indicators stay an empty list until this flow first emits.
            val indicators by viewModel.manualIndicatorsFlow.collectAsState(emptyList())
            val selectedAnswers by viewModel.measurementsFlow.collectAsState()
            val dialogState by viewModel.sendingState.collectAsState()
            val isEnabled by viewModel.completionState.collectAsState()
            // Each Ref wraps either the fragment or the view model, so the screen calls back
            // without holding lambdas that capture them directly.
            LanvotoScreen(
                dialogState,
                ShowCloseDialogRef(this),
                measurements,
                TrySendAnswersRef(this),
                indicators,
                selectedAnswers,
                ShowDeleteDialogRef(viewModel),
                GoToInstructionScreenRef(this),
                isEnabled,
                UpdateAnswerRef(viewModel),
            )
            // No dialog is shown while an examination is running. Otherwise the dialog is composed
            // after the screen, so it draws over it.
            if (dialogState != ChatViewState.ExaminationStarted) {
                when (questions) {
                    LanvotoDialogState.CloseExamination -> showCloseExaminationDialog(
                        onCloseClick = CloseScreenRef(this),
                        onCancelDialogClick = CloseAnyDialogRef(viewModel)
                    )

                    LanvotoDialogState.BluetoothEnable -> showBluetoothEnableDialog(
                        onCancelClick = CloseScreenRefB(this),
                        onSettingsClick = GoToBtSettingsRef(this),
                        device = DeviceType.LANVOTO
                    )

                    LanvotoDialogState.GpsEnable -> showGpsEnableDialog(
                        onCancelClick = ::closeScreen,
                        onSettingsClick = GoToGpsSettingsRef(this),
                        device = DeviceType.LANVOTO
                    )

                    LanvotoDialogState.LessThanThree -> ResultLessThreeDialog(
                        SendAnswersRef(this),
                        CloseAnyDialogRefB(viewModel)
                    )

                    LanvotoDialogState.DeleteMeasurement -> DeleteMeasurementDialog(
                        DeleteMeasurementRef(viewModel),
                        CloseAnyDialogRefC(viewModel)
                    )

                    LanvotoDialogState.BluetoothPermission -> showBluetoothPermissionDialog(
                        titleRes = lanvotoPermissionsMessage,
                        onClickCancel = CloseScreenRefC(this),
                        onClickSettings = GoToAppSettingsRef(this)
                    )

                    LanvotoDialogState.Idle -> Unit
                }
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each time the readings change, an instruction sheet left on top of the bottom-sheet
        // backstack is removed.
        collectLifecycleFlow(viewModel.systolicFlow) {
            // The top key is read as a DefaultFragmentKey, and only an instruction key is popped,
            // so any other sheet stays in place.
            val key = bottomSheetBackstack.top<DefaultFragmentKey>()
            if (key is LanvotoInstructionKey) {
                bottomSheetBackstack.pop()
            }
        }
    }

    /**
     * A granted permission continues the readiness checks through ensureEnabled. A denial shows
     * the permission dialog instead.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            ensureEnabled()
        } else {
            viewModel.setDialogState(LanvotoDialogState.BluetoothPermission)
        }
    }

    fun closeScreen() {

        // The steps run in order: the service is stopped, then the repository is reset, then the
        // backstack jumps to its root.
        LanvotoService.stop(requireContext().applicationContext)

        viewModel.monitoringRepository.reset()
        bottomSheetBackstack.jumpToRoot()
    }

    override fun onSettingsFailed() {
        viewModel.setDialogState(LanvotoDialogState.CloseExamination)
    }

    /**
     * Before settings open, the view model is told sending has started.
     */
    override fun prepareSettingsOpen() {
        viewModel.onSendStarted()
    }

    override fun onLocationReady() {

        val context = requireContext().applicationContext

        // The service is started with the application context rather than the screen's context.
        LanvotoService.start(context)
    }

    override fun onBluetoothDisabled() {
        viewModel.setDialogState(LanvotoDialogState.BluetoothEnable)
    }

    override fun onGpsDisabled() {
        viewModel.setDialogState(LanvotoDialogState.GpsEnable)
    }
}
