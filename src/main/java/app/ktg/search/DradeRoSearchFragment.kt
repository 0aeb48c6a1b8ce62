/*
 * Screen that scans for a fetal monitor and connects to the first one found. onCreate copies the
 * key's ids into the monitor view model, and onCreateView renders the search screen plus whichever
 * dialog screenState selects. Permission and enable callbacks from the base class move screenState
 * between dialogs. onLocationReady collects one address from the scan flow, calls connect, then
 * publishes the address, which enables Continue.
 */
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
import app.ui.createComposeView
import app.monitoring.state.PmpMonitorViewModel
import app.injection.AppComponent2
import app.medical.DeviceType
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog
import dradero.examination.DradeRoExaminationKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class DradeRoSearchFragment : DevicePermissionActivity() {
    val deviceNamePrefix = "taltevik"
    private var readyJob: Job? = null

    lateinit var iiotDeviceDataSource : PmpMonitorViewModel
    /**
     * The Flow object is created once, but because it is cold, every collection starts a fresh
     * scan.
     */
    private val searchKtgDeviceFlow by lazy { DeviceSearchFlowScope(this).flow() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iiotDeviceDataSource = (App.instance.appComponent as AppComponent2).pmpMonitorViewModel

        val key = getKey<DradeRoSearchKey>()
        // These are static fields on PmpMonitorViewModel: deviceId becomes login and monitoringId
        // becomes password.
        PmpMonitorViewModel.login = key.deviceId
        PmpMonitorViewModel.password = key.monitoringId
    }

    /**
     * Only one dialog shows at a time, and NONE shows none; as Compose state, each change
     * recomposes the view.
     */
    private val screenState = mutableStateOf(DialogType.NONE)

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView(this, requireContext()).also { view ->
            view.setContent {
                // Continue stays disabled until onLocationReady stores a found device address.
                val deviceAddress by iiotDeviceDataSource.ktgState.selectedItemFlow.collectAsState()
                val state = screenState.value

                KtgScreen(
                    onCloseClick = { screenState.value = DialogType.CLOSE },
                    onBackClick = ::goBack,
                    goToExaminationScreen = { getBackstack().push(DradeRoExaminationKey(getKey<DradeRoSearchKey>().testMeasurement)) },
                    buttonEnabled = deviceAddress != null,
                    hideSubtitle = getKey<DradeRoSearchKey>().testMeasurement
                )

                when (state) {
                    DialogType.CLOSE -> showCloseExaminationDialog(::closeScreen, ::closeAnyDialog)
                    DialogType.PERMISSIONS -> showBluetoothPermissionDialog(::goBack, ::openAppSettings, ktgPermissionsMessage)
                    DialogType.BT_ENABLE -> showBluetoothEnableDialog(::goBack, ::openBluetoothSettings, DeviceType.FETAL_MONITOR)
                    DialogType.GPS_ENABLE -> showGpsEnableDialog(::goBack, ::openLocationSettings, DeviceType.FETAL_MONITOR)
                    DialogType.NONE -> Unit
                }
            }
        }

    fun closeAnyDialog() {
        screenState.value = DialogType.NONE
    }

    override
    fun onPermissionResult(isGranted: Boolean) {
        // A refusal shows the permissions dialog, whose buttons go back or open app settings.
        if (isGranted) ensureEnabled() else screenState.value = DialogType.PERMISSIONS
    }

    override
    fun onLocationReady() {
        // A repeat callback while a scan is still waiting does not start a second scan.
        if (readyJob?.isActive == true) return
        // The job is tied to the view's lifecycle, so destroying the view cancels it and, through
        // awaitClose, stops the scan; if no device appears, first() keeps waiting until then.
        readyJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // first() ends collection after one address, which stops the scan. The monitor is
            // connected (which resets the source) before the new address is stored.
            searchKtgDeviceFlow.first() ?.let {
                iiotDeviceDataSource.connect(deviceNamePrefix, it)
                iiotDeviceDataSource.ktgState.selectedItemFlow.value = it
            }
        }
    }

    override fun onBluetoothDisabled() {
        screenState.value = DialogType.BT_ENABLE
    }

    override fun onGpsDisabled() {
        screenState.value = DialogType.GPS_ENABLE
    }

    fun closeScreen() {
        getBackstack().jumpToRoot()
    }

    /**
     * Clears the dialog so it is gone once settings open.
     */
    override fun prepareSettingsOpen() {
        closeAnyDialog()
    }

    override fun onSettingsFailed() {
        // If settings cannot be opened, the screen is abandoned and the backstack returns to its
        // root.
        closeScreen()
    }

    private fun goBack() {
        closeAnyDialog()
        getBackstack().goBack()
    }
}
