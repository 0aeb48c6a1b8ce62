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
import app.ui.base.PermissionCallbacks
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

class LanvotoFragment : DevicePermissionActivity(), PermissionCallbacks {
    /**
     * Must be assigned before viewModel is first read. viewModels is lazy, and its first read
     * happens during composition in onCreateView, after onCreate.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy because backstack can only be looked up once the fragment is attached.
     */
    private val lanvotoService by lazy {
        val name = BackstackService::class.java.name
        backstack.lookupService<BackstackService>(name)
    }

    private val viewModel: AlvoMexViewModel by viewModels(
        factoryProducer = { viewModelFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate and before any view model access.
        val component = App.AppInstanceHolder.instance.applicationComponent
        val appComponent = (component as AppComponent2)
        viewModelFactory = appComponent.createPluginRegistry()
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = createComposeView(this, requireContext())
        composeView.setContent {
            val indicators by viewModel.indicators.collectAsState()
            val questions by viewModel.dialogState.collectAsState()
            val isSending by viewModel.measurements.collectAsState()
            val selectedAnswers by viewModel.requests.collectAsState()
            val dialogState by viewModel.screenState.collectAsState()
            val permissionType by viewModel.isButtonEnabled.collectAsState()
            MonitoringIndicatorsContentPlaceholder(
                dialogState,
                ShowCloseDialogRef(this),
                indicators,
                TrySendAnswersRef(this),
                isSending,
                selectedAnswers,
                ShowDeleteDialogRef(viewModel),
                GoToInstructionScreenRef(this),
                permissionType,
                UpdateAnswerRef(viewModel),
            )
            // No dialog shows while the screen state is ExaminationStarted. A pending dialog state
            // appears once that state ends.
            if (dialogState != ChatViewState.ExaminationStarted) {
                when (questions) {
                    LanvotoDialogState.CloseExamination -> showCloseExaminationDialog(
                        onConfirmClicked = CloseScreenRef(this),
                        onDismissClicked = DismissCloseDialogRef(viewModel)
                    )

                    LanvotoDialogState.BluetoothEnable -> showBluetoothEnableDialog(
                        onBackClicked = CloseAnyDialogRef(this),
                        onActionClicked = GoToBtSettingsRef(this),
                        deviceType = DeviceType.LANVOTO
                    )

                    // Back here calls closeScreen directly, unlike the Bluetooth dialog, whose
                    // back action uses CloseAnyDialogRef.
                    LanvotoDialogState.GpsEnable -> showGpsEnableDialog(
                        onBackClicked = ::closeScreen,
                        onActionClicked = GoToGpsSettingsRef(this),
                        deviceType = DeviceType.LANVOTO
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
                        messageResId = lanvotoPermissionsMessage,
                        showConfirmationDialog = PermissionDialogDismissRef(this),
                        onActionClicked = GoToAppSettingsRef(this)
                    )

                    // Idle renders no dialog.
                    LanvotoDialogState.Idle -> Unit
                }
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each time indicators emit, an instruction sheet left on top of the bottom-sheet
        // backstack is removed.
        collectLifecycleFlow(viewModel.indicators) {
            val key = bottomSheetBackstack.top<DefaultFragmentKey>()
            if (key is LanvotoInstructionKey) {
                bottomSheetBackstack.k()
            }
        }
    }

    /**
     * A grant continues to the enable checks. A denial shows the permission dialog by writing the
     * dialog state directly.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            ensureEnabled()
        } else {
            viewModel.dialogManager.state.value = LanvotoDialogState.BluetoothPermission
        }
    }

    /**
     * requireContext throws when detached, so this must run while the fragment is attached. The
     * service is stopped before the connection is closed and the sheet is left.
     */
    override fun closeScreen() {

        LanvotoService.stop(requireContext().applicationContext)

        viewModel.deviceConnection.close()
        bottomSheetBackstack.m()
    }

    /**
     * Retry first asks for confirmation through the close-examination dialog rather than acting at
     * once.
     */
    override fun onRetryClicked() {
        viewModel.setDialogState(LanvotoDialogState.CloseExamination)
    }

    override fun prepareSettingsOpen() {
        viewModel.onSendStarted()
    }

    override fun onLocationReady() {

        // The application context is used so the started service holds no reference to this
        // screen's context.
        val context = requireContext().applicationContext

        LanvotoService.start(context)
    }

    override fun onBluetoothDisabled() {
        viewModel.setDialogState(LanvotoDialogState.BluetoothEnable)
    }

    override fun onGpsDisabled() {
        viewModel.setDialogState(LanvotoDialogState.GpsEnable)
    }
}
