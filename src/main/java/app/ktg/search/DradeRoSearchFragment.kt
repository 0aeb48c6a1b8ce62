package app.ktg.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.base.DevicePermissionActivity
import app.base.DevicePermissionActivity.DialogType
import ui.createComposeView
import app.monitoring.state.PmpMonitorViewModel
import app.injection.AppComponent2
import app.medical.DeviceType
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.MonitoringDialogs
import dradero.examination.DradeRoExaminationKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Permission outcomes arrive through onPermissionResult, so the lint warning on scan calls is
 * suppressed for the whole class.
 */
@SuppressLint("MissingPermission")
class DradeRoSearchFragment : DevicePermissionActivity() {
    /**
     * Compared against lowercased device names, so this must stay lowercase.
     */
    val deviceNamePrefix = "taltevik"
    private var readyJob: Job? = null

    lateinit var iiotDeviceDataSource : PmpMonitorViewModel
    /**
     * Built once per fragment, but every collection still starts a new scan.
     */
    private val searchKtgDeviceFlow by lazy { DeviceSearchFlowScope(this).flow() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before onCreateView, which reads ktgState from this source.
        iiotDeviceDataSource = (App.instance.component as AppComponent2).monitoringDataSourceProvider.get()

        val key = getKey() as DradeRoSearchKey
        // These are set on the class rather than on an instance, so they apply to every user of
        // PmpMonitorViewModel.
        PmpMonitorViewModel.login = key.deviceId
        PmpMonitorViewModel.password = key.monitoringId
    }

    private val screenState = mutableStateOf(DialogType.NONE)

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView(context = requireContext()).also { view ->
            view.setContent {
                // Continue stays disabled until readyForBtWork stores a found device address.
                val deviceAddress by iiotDeviceDataSource.ktgState.deviceAddress.collectAsState()
                val state = screenState.value

                KtgScreen(
                    onClose = { screenState.value = DialogType.CLOSE },
                    onBack = ::goBack,
                    onContinue = { repository.navigateTo(0, DradeRoExaminationKey((getKey() as DradeRoSearchKey).testMeasurement))},
                    enabled = deviceAddress != null,
                    testText = (getKey() as DradeRoSearchKey).testMeasurement
                )

                // screenState holds one value, so at most one dialog shows at a time, drawn over
                // the screen.
                when (state) {
                    DialogType.CLOSE -> MonitoringDialogs.showCloseExaminationDialog(::closeScreen, ::closeAnyDialog)
                    DialogType.PERMISSIONS -> MonitoringDialogs.showBluetoothPermissionDialog(ktgPermissionsMessage, 0, ::goBack, ::goToAppSettings)
                    DialogType.BT_ENABLE -> MonitoringDialogs.showBluetoothEnableDialog(::goBack, ::goToBtSettings, DeviceType.FETAL_MONITOR)
                    DialogType.GPS_ENABLE -> MonitoringDialogs.showGpsEnableDialog(::goBack, ::goToGpsSettings, DeviceType.FETAL_MONITOR)
                    DialogType.NONE -> Unit
                }
            }
        }

    override fun closeAnyDialog() {
        screenState.value = DialogType.NONE
    }

    override
    fun onPermissionResult(granted: Boolean) {
        if (granted) ensureEnabled() else screenState.value = DialogType.PERMISSIONS
    }

    override
    fun readyForBtWork() {
        // Repeat calls are ignored while a search runs, so only one scan is active.
        if (readyJob?.isActive == true) return
        // Bound to the view lifecycle, so destroying the view cancels the job and stops the scan.
        readyJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // first() ends collection after one address, which stops the scan. The source is reset
            // before the new address is stored.
            searchKtgDeviceFlow.first() ?.let {
                iiotDeviceDataSource.reset()
                iiotDeviceDataSource.ktgState.deviceAddress.value = it
            }
        }
    }

    override fun onBluetoothDisabled() {
        screenState.value = DialogType.BT_ENABLE
    }

    override fun onGpsDisabled() {
        screenState.value = DialogType.GPS_ENABLE
    }

    override fun closeScreen() {
        repository.exit()
    }

    /**
     * Clears any open dialog so it is not left showing after navigating back.
     */
    private fun goBack() {
        closeAnyDialog()
        repository.back()
    }
}
