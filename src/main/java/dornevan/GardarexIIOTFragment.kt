/*
 * Drives the glucose meter screen from one Compose state, uiState, which starts on the first
 * instruction page. The Bluetooth and location callbacks of DevicePermissionActivity send it back
 * to the instructions or mark scanning as allowed, and a non-null glucose value from
 * PmpMonitorViewModel replaces it with the result. Dependencies come from the app component in
 * onCreate, so they are set before the view exists. The Compose callbacks are small objects
 * holding this screen, and devices feeds the list of meters shown.
 */
package dornevan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import app.base.DevicePermissionActivity
import app.chat2.BackstackService
import app.injection.AppComponent2
import app.monitoring.MonitoringRepository
import app.monitoring.state.PmpMonitorViewModel
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import navigation.getNavigatorBackstack
import ru.lordavel.lanrovex.App

/**
 * Glucose measurement with the IIoT (Satellite) meter: instructions, scan, choice of the meter,
 * loading its measurement over the device SDK, and the result.
 */
@SuppressLint("MissingPermission")
class GardarexIIOTFragment : DevicePermissionActivity() {
    lateinit var monitoringRepository: MonitoringRepository
    lateinit var iiotDeviceDataSource: PmpMonitorViewModel

    /**
     * Read from the navigation key at first use, not at construction.
     */
    val firstMeasurement by lazy { key<GardarexIIOTKey>().firstMeasurement }
    /**
     * Lazy because its first value needs firstMeasurement; reading value inside setContent
     * recomposes the screen on every change.
     */
    val uiState by lazy { mutableStateOf<GardarexState>(GardarexState.Instruction(0, firstMeasurement)) }
    val devices = mutableStateOf<List<BluetoothDevice>>(emptyList())
    var selectedDevice: BluetoothDevice? = null

    /** True once Bluetooth and location are on; the scan starts only then. */
    var initialFlag = false
    var scanJob: Job? = null
    var measureJob: Job? = null

    val repository get() = getBackstack()
    /**
     * Exposed to the JVM as adapter(), because the default getter name, getBluetoothAdapter, would
     * clash with the method it calls.
     */
    @get:JvmName("adapter")
    val bluetoothAdapter get() = getBluetoothAdapter()

    /** The monitoring overview's service, which shows the result message after the screen closes. */
    val screenState = lazy { getNavigatorBackstack(this).lookupService<BackstackService>(BackstackService::class.java.name) }

    /**
     * callbackFlow is cold: searchGardarexFlow runs only when the flow is collected, and again for
     * each collection.
     */
    val deviceFlow: Lazy<Flow<BluetoothDevice>> = lazy {
        callbackFlow { searchGardarexFlow(this@GardarexIIOTFragment) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the application's component to be an AppComponent2; any other
        // component throws ClassCastException.
        val appComponent = App.instance.appComponent as AppComponent2
        monitoringRepository = appComponent.monitoringRepositoryProvider.get()
        iiotDeviceDataSource = appComponent.pmpMonitorViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createComposeView(this, requireContext()).apply {
            setContent {
                GardarexIIOTScreen(
                    researchStage = uiState.value,
                    startScan = TryStartScanRef(this@GardarexIIOTFragment),
                    onClickLoadMeasurement = LoadMeasurementRef(this@GardarexIIOTFragment),
                    closeScreen = JumpToRootRef(repository),
                    onBackClick = GoBackRef(this@GardarexIIOTFragment),
                    onInstructionPageChanged = OnInstructionPageChangedRef(this@GardarexIIOTFragment),
                    onInstructionClick = OnInstructionClickRef(this@GardarexIIOTFragment),
                    onClickFinish = FinishRef(this@GardarexIIOTFragment),
                    onBluetoothDeviceClick = OnDeviceSelectedLambda(this@GardarexIIOTFragment),
                    bluetoothDeviceList = devices.value,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null glucose value is ignored, so the screen stays where it is; any non-null value
        // replaces whatever state is shown.
        super.onViewCreated(view, savedInstanceState)
        // The meter's reading arrives through the device SDK's listener in PmpMonitorViewModel.
        collectLifecycleFlow(iiotDeviceDataSource.glucoseAndTimeFlow) { (glucose, time) ->
            if (glucose != null) uiState.value = GardarexState.DataReceived(glucose, time)
        }
    }

    fun goBack() {
        repository.goBack()
    }

    fun goToGpsSettings() {
        openLocationSettings()
    }

    override fun onLocationReady() {
        initialFlag = true
        val state = uiState.value
        // Only an instruction screen shown because Bluetooth was off is reset; a later stage, such
        // as a received result, is left alone.
        if (state is GardarexState.Instruction && !state.bluetoothEnabled) {
            uiState.value = GardarexState.Instruction(0, firstMeasurement)
        }
    }

    override fun onBluetoothDisabled() {
        initialFlag = false
        // Always returns to the first instruction page, from any stage, marked as Bluetooth off.
        uiState.value = GardarexState.Instruction(0, firstMeasurement, bluetoothEnabled = false)
    }

    override fun onGpsDisabled() {
        initialFlag = false
        goToGpsSettings()
    }

    override fun onPermissionResult(isGranted: Boolean) {
        // A refused permission is handled the same way as Bluetooth being off.
        if (isGranted) ensureEnabled() else onBluetoothDisabled()
    }

    override fun prepareSettingsOpen() {
    }

    override fun onSettingsFailed() {
        // A failed settings request leaves the screen through the back stack.
        goBack()
    }
}
