/*
 * Runs a Bluetooth LE measurement session inside a bottom sheet and forwards the reading to
 * Flutter. When monitoringRepository.statusState emits "empty", startScanOrConnect either binds
 * GardarexService for a device already kept in connectedDevice, or starts a filtered LE scan plus
 * BondedDevicesScanJob to find one. scanCallback stores a device whose name contains
 * deviceNamePrefix and starts bonding if needed. Once the service connects, serviceConnection
 * opens GATT through it and collects its resultFlow. The bound flag pairs bindGardarexService with
 * unbindGardarexService.
 */
package ru.lordavel.lanrovex.ui.gardarex.research

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelUuid
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.navigation.BottomSheetBackstack
import app.ui.base.BaseFragment
import app.flutter.bridge.FlutterHostState
import app.flutter.bridge.MessageCodecHolder
import app.injection.AppComponent
import gardarex.BondedDevicesScanJob
import gardarex.GardarexResearchKey
import gardarex.ExamScreen
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import app.monitoring.MonitoringRepository
import app.navigation.fragments.AnalyticsConstants
import app.result.GardarexResultKey
import ru.lordavel.lanrovex.App
import app.ui.collectLifecycleFlow
import app.ui.createComposeView

/**
 * Suppresses the missing-permission lint for the whole class; Bluetooth calls can still fail at
 * runtime, and most of them sit in try/catch blocks that only log the failure.
 */
@SuppressLint("MissingPermission")
class GardarexFragment : BaseFragment() {

    /**
     * Lazy so requireContext is not called before the fragment is attached.
     */
    private val viewModel: BottomSheetBackstack by lazy {
        AnalyticsConstants.getBottomSheetBackstack(requireContext())
    }

    /**
     * Both are set in onCreate from the app component; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var monitoringRepository: MonitoringRepository
    lateinit var myFlutterApp: FlutterHostState

    internal var scanJob: Job? = null
    /**
     * Written by scanCallback for each matching advertisement: true only when its flags equal
     * advertiseFlags, false when they differ or there is no scan record.
     */
    internal var flagMatched = false
    /**
     * Guards the bind/unbind pairing; unbindService on a connection that was never bound throws
     * IllegalArgumentException.
     */
    private var bound = false
    /**
     * Matched as a case-sensitive substring of the advertised device name.
     */
    internal val deviceNamePrefix = "Contour"

    companion object {

        /**
         * Lives in the companion object, so a found device outlives this fragment instance, and
         * later sessions bind the service directly without scanning.
         */
        var connectedDevice: BluetoothDevice? = null
        private val advertiseFlags = 5

    }

    /**
     * Only advertisements listing this service UUID reach scanCallback.
     */
    private val scanFilter = ScanFilter.Builder()
        .setServiceUuid(ParcelUuid.fromString("00001808-0000-1000-8000-00805f9b34fb"))
        .build()
    private val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
    internal val bluetoothAdapter: BluetoothAdapter by lazy {
        val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }
    /**
     * Compose state read inside setContent, so changing it recomposes ExamScreen with the dialog
     * shown or hidden.
     */
    private val scanningState = mutableStateOf(false)
    /**
     * Back presses do not leave the screen; they open the dialog, and the dialog's onCancel hides
     * it again.
     */
    private val backPressCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            if (!scanningState.value) {
                scanningState.value = true
            }
        }
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result ?: return
            try {
                result.device?.let { device ->
                    device.name?.let { name ->
                        if (name.contains(deviceNamePrefix)) {
                            // Example: flags 5 give true, flags 6 give false, and a result with no
                            // scan record gives false.
                            flagMatched = result.scanRecord?.advertiseFlags?.let { flags ->
                                flags == advertiseFlags
                            } ?: false
                            // Scanning continues, so each later matching result replaces the
                            // stored device and the last one wins.
                            connectedDevice = device
                            // Bonding is started only for unbonded devices; createBond returns at
                            // once and pairing proceeds asynchronously.
                            if (device.bondState == BluetoothDevice.BOND_NONE) {
                                device.createBond()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            val gardarexResearchKey = screenKey<GardarexResearchKey>()
            // The cast only succeeds when the bound service returns a GardarexService.LocalBinder.
            val gardarexService = (iBinder as GardarexService.LocalBinder).service
            // With no stored device no GATT connection is opened, but resultFlow is still
            // collected below.
            connectedDevice?.let {
                gardarexService.toastEnabled = gardarexResearchKey.isDiary
                try {
                    // autoConnect false asks for a direct connection; GATT events go to the
                    // service's own gattCallback.
                    val bluetoothGatt = it.connectGatt(gardarexService, false, gardarexService.gattCallback)
                    gardarexService.bluetoothGatt = bluetoothGatt
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
            // "empty" restarts scanning or connecting (unbinding first, so the bind connects
            // again); any other value is taken as the measurement.
            collectLifecycleFlow(flow = gardarexService.resultFlow) {
                when (it) {
                    "empty" -> {
                        unbindGardarexService()
                        startScanOrConnect()
                    }
                    else -> {
                        unbindGardarexService()
                        stopScanning()
                        // Отправка результата замера во Flutter
                        gardarexResearchKey.apply {
                            // With a null indicatorId nothing is sent, only a toast is shown, and
                            // the sheet stays open.
                            indicatorId?.let { diaryIndicatorId ->
                                val codec = MessageCodecHolder.codec
                                val messenger = myFlutterApp.flutterRouter.filesData.binaryMessenger()
                                // The message is a two-element list of indicator id and
                                // measurement string; the reply is ignored.
                                BasicMessageChannel(
                                    messenger,
                                    "dev.flutter.pigeon.gtm.ApiPigeonFlutter.apiSendToFlutterGardarexMeasurements",
                                    codec
                                ).send(
                                    listOf(
                                        diaryIndicatorId,
                                        it
                                    )
                                ) { }
                                unbindGardarexService()
                                monitoringRepository.markTaskAsNew()
                                viewModel.close()
                            } ?: Toast.makeText(requireContext(), "diaryIndicatorId = null", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // Left empty, so after an unexpected disconnect bound stays true and bindGardarexService
        // does nothing until unbindGardarexService runs.
        override fun onServiceDisconnected(componentName: ComponentName) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (App.instance.appComponent as AppComponent).apply {
            monitoringRepository = monitoringRepositoryProvider.get()
            myFlutterApp = myFlutterAppProvider.get()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(this, requireContext())
        view.setContent {
            // onClick routes through the activity's back dispatcher and so reaches
            // backPressCallback; onConfirm ends the session just like a delivered measurement.
            ExamScreen(
                onClick = {
                    requireActivity().onBackPressed()
                },
                onConfirm = {
                    unbindGardarexService()
                    monitoringRepository.markTaskAsNew()
                    viewModel.close()
                },
                onCancel = {
                    scanningState.value = false
                },
                showDialog = scanningState.value
            )
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Tied to viewLifecycleOwner so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops on pause, but the service binding is kept until onDestroy.
        stopScanning()
    }

    override fun onDestroy() {
        // Unbinding happens before super.onDestroy, while requireActivity still returns the host.
        unbindGardarexService()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any value other than "empty" ends scanning and the binding and opens the result screen
        // with 0.
        collectLifecycleFlow(flow = monitoringRepository.statusState) {
            when (it) {
                "empty" -> startScanOrConnect()
                else -> {
                    unbindGardarexService()
                    stopScanning()
                    // Возврат на скрин с результатом
                    viewModel.push(GardarexResultKey(0))
                }
            }
        }
    }

    private fun startScanOrConnect() {
        // A remembered device skips scanning entirely.
        connectedDevice?.let {
            bindGardarexService()
        } ?: kotlin.run {
            try {
                if (!bluetoothAdapter.isEnabled) {
                    // Turns the adapter on when it is off.
                    bluetoothAdapter.enable()
                }
                // The scan runs with the same filter, settings and callback object that
                // stopScanning later uses.
                bluetoothAdapter.bluetoothLeScanner.startScan(listOf(scanFilter), scanSettings, scanCallback)
            } catch (e: Exception) {
                Logger.error(e)
            }
            // The previous job is cancelled first, so only one BondedDevicesScanJob runs at a
            // time.
            scanJob?.cancel()
            scanJob = lifecycleScope.launch(Dispatchers.IO) {
                // Runs in the launched coroutine's scope, so cancelling scanJob cancels that
                // scope.
                BondedDevicesScanJob(this, this@GardarexFragment)
            }
        }

    }

    internal fun stopScanning() {
        try {
            bluetoothAdapter.bluetoothLeScanner.stopScan(scanCallback)
            scanJob?.cancel()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    internal fun bindGardarexService() {
        // Returns early when already bound, so repeated calls bind only once.
        bound.takeIf { !it } ?: return
        requireActivity().bindService(
            Intent(requireActivity(), GardarexService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        // Set right after bindService, before onServiceConnected has run.
        bound = true
    }

    private fun unbindGardarexService() {
        // Returns early when not bound, so calling it several times, as the result handling does,
        // is harmless.
        bound.takeIf { it } ?: return
        requireActivity().unbindService(serviceConnection)
        bound = false
    }

}
