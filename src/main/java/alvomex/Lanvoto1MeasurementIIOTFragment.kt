/*
 * Runs the measurement screen for a device type, LANVOTO. It scans over Bluetooth LE for a
 * bondable device, connects to it through the shared view model, and shows its reading and send
 * status. Scanning begins only after onLocationReady sets scanRequested. Later measurement
 * emissions restart the scan while no upper reading exists. A single uiState value picks which
 * dialog is drawn over the screen. The permission, settings and adapter callbacks switch that
 * value, and the dialog buttons either reset it or leave for the backstack root.
 */
package alvomex

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Bundle
import android.os.ParcelUuid
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.base.DevicePermissionActivity
import app.ble.DeviceService
import app.ble.SendResult
import app.log.Logger2
import app.medical.DeviceType
import app.monitoring.state.PmpMonitorViewModel
import app.navigation.LanvotoInstructionKey
import app.dalnotro.DialogType as IiotDialogType
import app.dalnotro.LanvotoScreen
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showIiotSendErrorDialog

@SuppressLint("MissingPermission")
class Lanvoto1MeasurementIIOTFragment : DevicePermissionActivity() {

    /**
     * Set in onCreate from the app component, so it must be set before onCreateView or
     * onViewCreated read its flows.
     */
    lateinit var IIOTDeviceDataSource: PmpMonitorViewModel

    /**
     * Compose state, so each change redraws the dialog chosen in the when block; NONE draws none.
     */
    private val uiState = mutableStateOf(IiotDialogType.NONE)

    /**
     * Only onLocationReady sets this, and tryStartScan does nothing until it is true.
     */
    private var scanRequested = false
    /**
     * Set and cleared by the scan flow itself, so a second tryStartScan during an active scan
     * returns early.
     */
    private var scanning = false

    /**
     * The scanner delivers only results advertising this service UUID.
     */
    private val scanFilter by lazy {
        ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("00001810-0000-1000-8000-00805f9b34fb")).build()
    }

    /**
     * Built lazily once, but the flow is cold: each collection starts a fresh scan and registers a
     * new callback, and closing the collection stops it.
     */
    private val searchLanvotoFlow by lazy {
        callbackFlow<String> {
            val callback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult?) {
                    super.onScanResult(callbackType, result)
                    try {
                        // A null result is skipped without sending anything.
                        val device = result?.device ?: return
                        // Bond a device that advertises itself as pairable; report the address once it is bonded
                        if (result?.scanRecord?.advertiseFlags == 5 && device.bondState == BluetoothDevice.BOND_NONE) {
                            device.createBond()
                            return
                        } else {
                            // A device that is bonding, or not bonded and not flagged for bonding,
                            // is ignored; after createBond, later results for the same device pass
                            // this check once bonding completes.
                            if (device.bondState != BluetoothDevice.BOND_BONDED)
                                return
                        }
                        // trySend does not suspend, so it can be called from the scan callback
                        // thread.
                        trySend(device.address)
                    } catch (ex: Exception) {
                        Logger2.error(ex)
                    }
                }
            }
            getBluetoothAdapter().bluetoothLeScanner?.startScan(
                listOf(scanFilter),
                ScanSettings.Builder().build(),
                callback
            )
            scanning = true
            // Runs when the collector cancels, for example after first() takes a value or the
            // view's scope ends, so the scan never outlives its collector.
            awaitClose {
                getBluetoothAdapter().bluetoothLeScanner?.stopScan(callback)
                scanning = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IIOTDeviceDataSource = App.instance.appComponent.pmpMonitorViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = createComposeView(this, requireContext())
        view.setContent {
            // Both states recompose the screen whenever the view model emits.
            val measurement = IIOTDeviceDataSource.measurementFlow.collectAsState()
            val sendStatus = IIOTDeviceDataSource.statusFlow.collectAsState()
            LanvotoScreen(
                onBackClick = { setUiState(IiotDialogType.CLOSE) },
                lanvotoData = measurement.value,
                onClickSendAnswers = { getBackstack().jumpToRoot() },
                onInstructionClick = { getBackstack().push(LanvotoInstructionKey(false)) },
                enabled = sendStatus.value == SendResult.Success
            )
            // A failed send switches the dialog to the error prompt on the next composition.
            if (sendStatus.value == SendResult.Failed)
                setUiState(IiotDialogType.SEND_DATA_ERROR)
            when (uiState.value) {
                IiotDialogType.CLOSE -> showCloseExaminationDialog({ closeScreen() }, { closeAnyDialog() })
                IiotDialogType.ENABLE_BLUETOOTH -> showBluetoothEnableDialog(
                    { closeScreen() },
                    { openBluetoothSettings() },
                    DeviceType.LANVOTO
                )
                IiotDialogType.ENABLE_GPS -> showGpsEnableDialog(
                    { closeScreen() },
                    { openLocationSettings() },
                    DeviceType.LANVOTO
                )
                IiotDialogType.PERMISSION -> showBluetoothPermissionDialog(
                    titleRes = lanvotoPermissionsMessage,
                    onClickCancel = { closeScreen() },
                    onClickSettings = { openAppSettings() }
                )
                IiotDialogType.SEND_DATA_ERROR -> showIiotSendErrorDialog(
                    { closeScreen() },
                    {
                        // Status is cleared to null before resending, so the Failed check above
                        // does not reopen the dialog straight away.
                        setUiState(IiotDialogType.NONE)
                        IIOTDeviceDataSource.statusFlow.value = null
                        DeviceService.resendCache()
                    }
                )
                IiotDialogType.NONE -> {}
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On each measurement emission, any instruction screen on top is popped so the reading is
        // visible, and scanning resumes while no upper reading exists.
        collectLifecycleFlow(IIOTDeviceDataSource.measurementFlow) {
            val topKey: DefaultFragmentKey = getBackstack().top<DefaultFragmentKey>()
            if (topKey is LanvotoInstructionKey) getBackstack().pop()
            if (!it.hasUpReading) {
                tryStartScan()
            }
        }
    }

    /**
     * A grant goes on to the base class's enable checks; a denial shows the permission dialog,
     * whose buttons leave the screen or open app settings.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            ensureEnabled()
        } else {
            setUiState(IiotDialogType.PERMISSION)
        }
    }

    /**
     * The point where scanning is allowed to start; the scan is skipped if a reading with an upper
     * value is already present.
     */
    override fun onLocationReady() {
        scanRequested = true
        if (!IIOTDeviceDataSource.measurementFlow.value.hasUpReading)
            tryStartScan()
    }

    private fun setUiState(state: IiotDialogType) {
        uiState.value = state
    }

    /**
     * The coroutine is bound to the view's lifecycle. first() waits for the first bonded address
     * and then cancels the flow, which stops the scan. That address is passed to connectDevice.
     */
    private fun tryStartScan() {
        if (!scanRequested || scanning) return
        viewLifecycleOwner.lifecycleScope.launch {
            val sn = searchLanvotoFlow.first()
            if (sn != null) {
                IIOTDeviceDataSource.connectDevice(sn)
            }
        }
    }

    fun showCloseDialog() {
        setUiState(IiotDialogType.CLOSE)
    }

    fun closeAnyDialog() {
        setUiState(IiotDialogType.NONE)
    }

    /**
     * Returns to the root of the backstack, dropping this screen and anything above it.
     */
    fun closeScreen() {
        getBackstack().jumpToRoot()
    }

    /**
     * Clears any dialog before settings open, so it is not shown again on return.
     */
    override fun prepareSettingsOpen() {
        closeAnyDialog()
    }

    override fun onSettingsFailed() {
        closeScreen()
    }

    override fun onBluetoothDisabled() {
        setUiState(IiotDialogType.ENABLE_BLUETOOTH)
    }

    override fun onGpsDisabled() {
        setUiState(IiotDialogType.ENABLE_GPS)
    }
}
