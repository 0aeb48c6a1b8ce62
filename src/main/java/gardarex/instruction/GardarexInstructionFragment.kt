/*
 * Runs the pairing step before a measurement starts. Permission and enablement callbacks from the
 * base class either show a dialog or, once location is ready, start two coroutines. One polls
 * bonded devices every second. The other runs a BLE scan that starts bonding the first matching
 * unbonded device. Both write the chosen device into the shared GardarexFragment.connectedDevice,
 * and the poll also sets deviceFound for the Compose screen. screenState picks the one dialog
 * drawn over the screen, and dialog buttons either clear it, open system settings or leave.
 */
package gardarex.instruction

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
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.base.DevicePermissionActivity
import app.injection.AppComponentImpl
import app.medical.DeviceType
import app.monitoring.MonitoringRepository
import app.ui.createComposeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import gardarex.GardarexResearchKey
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.gardarex.research.GardarexFragment
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog

/**
 * Lint's missing-permission check is off for the whole class, so the Bluetooth calls below are not
 * checked for permissions at build time.
 */
@SuppressLint("MissingPermission")
class GardarexInstructionFragment : DevicePermissionActivity() {

    private lateinit var monitoringRepository: MonitoringRepository
    /**
     * Handle of the once-a-second bonded-device poll, kept so onLocationReady does not start a
     * second loop while one is running.
     */
    private var scanBondedJob : Job? = null
    /**
     * Handle of the scan collection: while it is active, onLocationReady returns at once, and the
     * poll cancels it once a device is found.
     */
    private var readyForBtJob : Job? = null
    /**
     * Both the poll and the scan accept a device only if its name starts with this prefix
     * (case-sensitive); devices with no name are skipped.
     */
    private val deviceNamePrefix = "Contour"
    /**
     * A scan result is accepted only when its advertise flags equal exactly this value; a result
     * with no scan record yields null and is rejected.
     */
    private val expectedAdvertiseFlags = 5

    /**
     * Set true by the poll when a matching bonded device exists; nothing here resets it, and its
     * value is passed to GardarexScreen on each composition.
     */
    private val deviceFound = mutableStateOf(false)

    private val screenState = mutableStateOf(DialogType.NONE)

    /**
     * Clears any dialog; goBack and closeAnyDialog reuse it for the same reason.
     */
    override fun prepareSettingsOpen() {
        screenState.value = DialogType.NONE
    }

    /**
     * Marks the monitoring task as new again, then closes the back stack; confirming the close
     * dialog also ends here through closeScreen.
     */
    override fun onSettingsFailed() {
        monitoringRepository.markTaskAsNew()
        getBackstack().close()
    }

    /**
     * Granted goes on to the enable checks; denied shows the permissions dialog, whose cancel
     * leaves the screen.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            ensureEnabled()
        } else {
            screenState.value = DialogType.PERMISSIONS
        }
    }

    /**
     * If a scan is still running, this returns early, so repeated calls do not start parallel
     * scans. Otherwise it starts the poll only if none is active, then always starts a new scan.
     */
    override fun onLocationReady() {
        val readyJob = readyForBtJob
        if (readyJob != null && readyJob.isActive) {
            return
        }

        val job = scanBondedJob
        if (job == null || !job.isActive) {
            // Runs on a background dispatcher in the view lifecycle scope, so it ends when the
            // view is destroyed.
            scanBondedJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                while (isActive) {
                    // Once a device is found the scan is no longer needed. ensureActive throws
                    // only if this loop's own job was cancelled, so otherwise polling goes on.
                    if (deviceFound.value == true) {
                        readyForBtJob?.cancel()
                        ensureActive()
                    }
                    // Only the first bonded match is used; with several, the iteration order of
                    // bondedDevices decides.
                    val boundedDevice = getBluetoothAdapter().bondedDevices
                        .firstOrNull {
                            it.name?.startsWith(deviceNamePrefix) == true && it.bondState == BluetoothDevice.BOND_BONDED
                        }
                    if (boundedDevice != null) {
                        // A device already stored, for example by the scan, is kept. Otherwise the
                        // bonded one is stored only if it reports being connected.
                        if (GardarexFragment.connectedDevice == null) {
                            // isConnected is a hidden BluetoothDevice method
                            val isConnected = try {
                                val method = BluetoothDevice::class.java.getMethod("isConnected")
                                method.invoke(boundedDevice) as Boolean
                            } catch (e: Exception) {
                                false
                            }
                            if (isConnected) {
                                GardarexFragment.connectedDevice = boundedDevice
                            }
                        }
                        // Any bonded match sets this, connected or not; the value reaches
                        // GardarexScreen on the next composition.
                        deviceFound.value = true
                    }
                    // One poll per second; delay is also where cancellation ends the loop.
                    delay(1000)
                }
            }
        }

        // Replaces the previous handle with a new scan that waits for the first emitted device.
        readyForBtJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // firstOrNull cancels the flow after the first element, which runs awaitClose and
            // stops the scan.
            val si = searchGardarexFlow.firstOrNull()
            if (si != null) {
                // Overwrites whatever the poll may already have stored.
                GardarexFragment.connectedDevice = si
            }
        }
    }

    override fun onBluetoothDisabled() {
        screenState.value = DialogType.BT_ENABLE
    }

    override fun onGpsDisabled() {
        screenState.value = DialogType.GPS_ENABLE
    }

    /**
     * Limits the scan to advertisers of this service UUID; built once per fragment instance.
     */
    private val scanFilter = ScanFilter.Builder()
        .setServiceUuid(
            ParcelUuid.fromString("00001808-0000-1000-8000-00805f9b34fb")
        ).build()

    // Emits unbonded glucometers found by the BLE scan after starting to bond them
    private val searchGardarexFlow by lazy {
        // Cold flow: each collection starts its own scan and stops it when cancelled.
        callbackFlow<BluetoothDevice> {
            val scanCallback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult?) {
                    super.onScanResult(callbackType, result)
                    if (result == null) return
                    val device = result.device ?: return
                    val name = device.name ?: return
                    if (name.startsWith(deviceNamePrefix)) {
                        if (result.scanRecord?.advertiseFlags == expectedAdvertiseFlags) {
                            // Only devices with no bond and no bond in progress are taken. Bonding
                            // is started and the device is emitted at once, without waiting for
                            // bonding to finish.
                            if (device.bondState == BluetoothDevice.BOND_NONE) {
                                device.createBond()
                                trySend(device)
                            }
                        }
                    }
                }
            }
            // If the adapter has no LE scanner, no scan starts and the flow just waits until it is
            // cancelled.
            getBluetoothAdapter().bluetoothLeScanner?.startScan(
                listOf(scanFilter),
                ScanSettings.Builder().build(),
                scanCallback
            )
            awaitClose {
                getBluetoothAdapter().bluetoothLeScanner?.stopScan(scanCallback)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the app component is of another type.
        val appInjection = (App.instance.appComponent as AppComponentImpl)
        monitoringRepository = appInjection.monitoringRepositoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Because deviceFound and screenState are read inside setContent, Compose redraws whenever
        // either changes.
        val view = createComposeView(this, requireContext())
        view.setContent {
            GardarexScreen(
                ::openStopExaminationDialog,
                ::goBack,
                ::goToResearchScreen,
                deviceFound.value
            )
            // At most one dialog is shown at a time. Each cancel goes back, and each settings
            // button opens the matching system screen.
            when (screenState.value) {
                DialogType.CLOSE -> showCloseExaminationDialog(
                    ::closeScreen,
                    ::closeAnyDialog
                )
                DialogType.PERMISSIONS -> showBluetoothPermissionDialog(
                    titleRes = gardarexPermissionsMessage,
                    onClickCancel = ::goBack,
                    onClickSettings = ::goToAppSettings
                )
                DialogType.BT_ENABLE -> showBluetoothEnableDialog(
                    onCancelClick = ::goBack,
                    onSettingsClick = ::goToBtSettings,
                    device = DeviceType.GARDAREX
                )
                DialogType.GPS_ENABLE -> showGpsEnableDialog(
                    onCancelClick = ::goBack,
                    onSettingsClick = ::goToGpsSettings,
                    device = DeviceType.GARDAREX
                )
                DialogType.NONE -> {}
            }
        }
        return view
    }

    /**
     * Clears the dialog state before popping, so no dialog stays set.
     */
    private fun goBack() {
        prepareSettingsOpen()
        getBackstack().goBack()
    }

    private fun goToAppSettings() {
        openAppSettings()
    }

    private fun goToBtSettings() {
        openBluetoothSettings()
    }

    private fun goToGpsSettings() {
        openLocationSettings()
    }

    private fun openStopExaminationDialog() {
        screenState.value = DialogType.CLOSE
    }

    /**
     * Confirming close takes the same path as a settings failure: the task is marked new and the
     * back stack is closed.
     */
    private fun closeScreen() {
        onSettingsFailed()
    }

    private fun closeAnyDialog() {
        prepareSettingsOpen()
    }

    private fun goToResearchScreen() {
        // Copies isDiary and indicatorId from this screen's key into the research key, whose
        // constructor takes them in the opposite order.
        val key = key<GardarexInstructionKey>()
        getBackstack().push(GardarexResearchKey(key.isDiary, key.indicatorId))
    }
}
