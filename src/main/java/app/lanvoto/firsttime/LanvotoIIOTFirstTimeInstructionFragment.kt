/*
 * Shows the lanvoto first-time instructions as a Compose view that crossfades between a connection
 * screen and a research screen, with a dialog chosen by dialogState. Permission and enable
 * callbacks from DevicePermissionActivity set that dialog state. Once location is ready, the
 * screen takes the first address from deviceAddressFlow and connects through the shared
 * PmpMonitorViewModel. A measurement whose up value is not empty replaces this screen on the
 * backstack with a report.
 */
package app.lanvoto.firsttime

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.ParcelUuid
import android.bluetooth.le.ScanFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.Crossfade
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import app.base.DevicePermissionActivity
import app.injection.AppComponent2
import app.medical.DeviceType
import app.monitoring.state.PmpMonitorViewModel
import alvomex.ReportSheet
import com.zhuinden.simplestack.StateChange
import kotlinx.coroutines.flow.callbackFlow
import app.ui.base.BackPressedHandler
import app.ui.createComposeView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

@SuppressLint("MissingPermission")
internal class LanvotoIIOTFirstTimeInstructionFragment : DevicePermissionActivity(), BackPressedHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because onCreateView and onViewCreated read this lateinit field. The cast
        // throws if appComponent is not an AppComponent2.
        iiotDeviceDataSource = (App.instance.appComponent as AppComponent2).pmpMonitorViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(this, requireContext())
        view.setContent {
            // Turns true once checkLanvotoBonded sees the paired device, and is passed to the
            // instruction screen.
            val loading by iiotDeviceDataSource.loadingFlow.collectAsState()
            val screen by screenState.collectAsState()
            val dialog by dialogState.collectAsState()
            // Changing screenState animates to the other screen; any other DeviceInfo value shows
            // nothing.
            Crossfade(targetState = screen) { currentScreen ->
                when (currentScreen) {
                    DeviceInfo.CONNECTION -> {
                        InstructionScreen(
                            ::openStopExaminationDialog,
                            requireActivity()::onBackPressed,
                            ::goToResearchScreen,
                            loading,
                        )
                    }

                    DeviceInfo.RESEARCH -> {
                        ResearchDialog(::openStopExaminationDialog)
                    }

                    else -> Unit
                }
            }

            // DialogType.NONE falls into the else branch, so no dialog is shown. Only CLOSE lets
            // the user go back to the screen; the other dialogs offer closing the screen or
            // opening settings.
            when (dialog) {
                DialogType.CLOSE -> showCloseExaminationDialog(::closeScreen, ::closeAnyDialog)
                DialogType.PERMISSIONS -> showBluetoothPermissionDialog(
                    titleRes = lanvotoPermissionsMessage,
                    onClickCancel = ::closeScreen,
                    onClickSettings = ::openAppSettings,
                )
                DialogType.BT_ENABLE -> showBluetoothEnableDialog(
                    ::closeScreen,
                    ::openBluetoothSettings,
                    DeviceType.LANVOTO,
                )
                DialogType.GPS_ENABLE -> showGpsEnableDialog(
                    ::closeScreen,
                    ::openLocationSettings,
                    DeviceType.LANVOTO,
                )
                else -> Unit
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        iiotDeviceDataSource
            .measurementFlow
            .onEach { data ->
                if (data.up != "") {
                    // The report replaces this screen at index 1 of the sheet.
                    val history = getBackstack().getHistory<Any>().toMutableList()
                    // Needs at least two backstack entries, otherwise indexing throws.
                    history[1] = ReportSheet(0)
                    getBackstack().setHistory(history, StateChange.REPLACE)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onBackPressed() {
        // On the connection screen, back stops LanvotoService and pops one entry; during research
        // it asks for confirmation first.
        when (screenState.value) {
            DeviceInfo.CONNECTION -> {
                LanvotoService.stop(requireContext().applicationContext)
                getBackstack().goBack()
            }
            DeviceInfo.RESEARCH -> openStopExaminationDialog()
            else -> Unit
        }
    }

    lateinit var iiotDeviceDataSource: PmpMonitorViewModel
    private val dialogState = MutableStateFlow(DialogType.NONE)

    private val screenState = MutableStateFlow(DeviceInfo.CONNECTION)

    /**
     * Matched with contains, so a name such as "X651BLE-2" also counts as the lanvoto.
     */
    internal val deviceNamePrefix = "651BLE"

    /**
     * Built once, on first access.
     */
    internal val scanFilter: ScanFilter by lazy {
        ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString("00001810-0000-1000-8000-00805f9b34fb")).build()
    }

    /**
     * Lazy, so every access reuses the same flow built on SearchLanvotoContinuation.
     */
    private val deviceAddressFlow by lazy {
        // The flow object is reused, but callbackFlow is cold, so each collection runs
        // searchLanvoto again.
        callbackFlow<String?> { searchLanvoto(this@LanvotoIIOTFirstTimeInstructionFragment) }
    }

    override fun onPermissionResult(isGranted: Boolean) {
        // A denied permission opens a dialog whose only choices are closing the screen or opening
        // app settings.
        if (isGranted) ensureEnabled()
        else dialogState.value = DialogType.PERMISSIONS
    }

    private fun openStopExaminationDialog() {
        dialogState.value = DialogType.CLOSE
    }

    private fun goToResearchScreen() {
        screenState.value = DeviceInfo.RESEARCH
    }

    fun closeAnyDialog() {
        dialogState.value = DialogType.NONE
    }

    fun closeScreen() {
        // Unlike the back path, this clears the history down to the root and does not stop
        // LanvotoService.
        getBackstack().jumpToRoot()
    }

    /**
     * Clears the dialog before leaving for system settings, so it is not shown again on return.
     */
    override fun prepareSettingsOpen() {
        closeAnyDialog()
    }

    override fun onSettingsFailed() {
        closeScreen()
    }

    override fun onLocationReady() {
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until the search emits, then stops collecting. A null address skips
            // the connection. The launch is cancelled if the view is destroyed before the search
            // emits.
            deviceAddressFlow.first()?.let { bluetoothDeviceAdress ->
                iiotDeviceDataSource.connectDevice(bluetoothDeviceAdress)
            }
        }
    }

    override fun onBluetoothDisabled() {
        dialogState.value = DialogType.BT_ENABLE
    }

    override fun onGpsDisabled() {
        dialogState.value = DialogType.GPS_ENABLE
    }
}
