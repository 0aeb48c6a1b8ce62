/*
 * Screen that waits for a fetal monitor over Bluetooth, stores the device in the shared
 * KtgRecorder and then lets the user open the examination. The inherited permission flow calls
 * back into onPermissionResult, onBluetoothDisabled, onGpsDisabled and onLocationReady. These
 * either set uiState, which picks the one dialog drawn, or start a scan that sets deviceFound. The
 * Compose content reads both state holders, so each change redraws the screen. The lateinit
 * dependencies are filled in onCreate; reading them earlier would throw
 * UninitializedPropertyAccessException.
 */
package ui.ktg.search

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope

import app.base.DevicePermissionActivity
import app.base.DevicePermissionActivity.DialogType
import app.examination.KtgExaminationKey
import app.injection.AppComponentImpl
import app.monitoring.MonitoringRepository
import app.ui.createComposeView
import app.medical.DeviceType


import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ktg.KtgRecorder

import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog

@SuppressLint("MissingPermission")
class KtgDeviceSearchFragment : DevicePermissionActivity() {

    val deviceTypes = arrayOf("ctg", "ifm")

    /**
     * Set to true only after a non-null device is stored; it is passed to the screen as
     * showProgress.
     */
    val deviceFound = mutableStateOf(false)

    /**
     * Single slot for the dialog on screen: each setter replaces the previous dialog, and NONE
     * draws no dialog.
     */
    val uiState = mutableStateOf(DialogType.NONE)

    /**
     * Lazy, so the scan collector is built on first use in onLocationReady and the same flow is
     * reused by later waits.
     */
    val deviceFlow: Lazy<Flow<BluetoothDevice?>> = lazy {
        // callbackFlow is cold, so each collection, such as each first() call, runs a new
        // KtgDeviceScanCollector, and first() cancels it after the first value.
        callbackFlow<BluetoothDevice?> { KtgDeviceScanCollector(this@KtgDeviceSearchFragment).collect(this) }
    }

    lateinit var ktgDataSource: KtgRecorder
    lateinit var monitoringRepository: MonitoringRepository

    /**
     * Holds the running wait for a device, so onLocationReady can tell whether one is already
     * active.
     */
    var readyForBtJob: Job? = null

    /**
     * Инициализирует зависимости фрагмента.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The cast assumes the app component is an AppComponentImpl; any other type throws
        // ClassCastException here.
        val appComponent = App.instance.appComponent as AppComponentImpl
        ktgDataSource = appComponent.ktgDataSourceProvider.get()
        monitoringRepository = appComponent.monitoringRepositoryProvider.get()
    }

    /**
     * Создаёт Compose-интерфейс экрана поиска прибора КТГ.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(this, requireContext()).apply {
            setContent {
                // Reading the state inside setContent makes the content recompose when deviceFound
                // or uiState changes.
                val isDeviceFound = deviceFound.value
                showExaminationDialog(
                    onCloseClick = { uiState.value = DialogType.CLOSE },
                    onBackClick = {
                        closeAnyDialog()
                        getBackstack().goBack()
                    },
                    goToExaminationScreen = {
                        if (ktgDataSource.bluetoothDevice == null) {
                            // bluetoothDevice is set by onLocationReady; until a device arrives,
                            // the button only shows a toast.
                            Toast.makeText(requireContext(), "Прибор не найден", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            getBackstack().push(KtgExaminationKey(0))
                        }
                    },
                    showProgress = isDeviceFound
                )

                // Exactly one dialog branch runs per composition, chosen by uiState.
                when (uiState.value) {
                    DialogType.CLOSE -> {
                        showCloseExaminationDialog(
                            onCloseClick = { closeScreen() },
                            onCancelDialogClick = { closeAnyDialog() }
                        )
                    }

                    // Cancel in each of these dialogs clears the dialog and goes back one screen,
                    // while the settings button opens the matching system settings.
                    DialogType.PERMISSIONS -> {
                        showBluetoothPermissionDialog(
                            titleRes = ktgPermissionsMessage,
                            onClickCancel = {
                                closeAnyDialog()
                                getBackstack().goBack()
                            },
                            onClickSettings = { openAppSettings() }
                        )
                    }

                    DialogType.BT_ENABLE -> {
                        showBluetoothEnableDialog(
                            onCancelClick = {
                                closeAnyDialog()
                                getBackstack().goBack()
                            },
                            onSettingsClick = { openBluetoothSettings() },
                            device = DeviceType.FETAL_MONITOR
                        )
                    }

                    DialogType.GPS_ENABLE -> {
                        showGpsEnableDialog(
                            onCancelClick = {
                                closeAnyDialog()
                                getBackstack().goBack()
                            },
                            onSettingsClick = { openLocationSettings() },
                            device = DeviceType.FETAL_MONITOR
                        )
                    }

                    DialogType.NONE -> Unit
                }
            }
        }
    }

    /**
     * Закрывает открытый диалог.
     */
    fun closeAnyDialog() {
        uiState.value = DialogType.NONE
    }

    /**
     * Сбрасывает репозиторий мониторинга и закрывает экран.
     */
    fun closeScreen() {
        // The task is marked new before the jump to the backstack root.
        monitoringRepository.markTaskAsNew()
        getBackstack().jumpToRoot()
    }

    /**
     * Реагирует на результат запроса разрешений.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        // A grant moves on to ensureEnabled; a refusal shows the permissions dialog, whose cancel
        // leaves the screen.
        if (isGranted) {
            ensureEnabled()
        } else {
            uiState.value = DialogType.PERMISSIONS
        }
    }

    /**
     * Ждёт прибор из потока поиска и сохраняет его в источнике данных КТГ.
     */
    override fun onLocationReady() {
        // A wait already in progress is kept, so repeated callbacks don't start parallel scans.
        if (readyForBtJob?.isActive == true) {
            return
        }

        // Launched in the view lifecycle scope, so the wait is cancelled when the view is
        // destroyed.
        readyForBtJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val foundDevice = deviceFlow.value.first()
            // A null emission ends the wait with nothing stored and deviceFound still false; a
            // later onLocationReady can start a new wait.
            if (foundDevice != null) {
                ktgDataSource.bluetoothDevice = foundDevice
                deviceFound.value = true
            }
        }
    }

    /**
     * Переводит диалог в состояние включения Bluetooth.
     */
    override fun onBluetoothDisabled() {
        uiState.value = DialogType.BT_ENABLE
    }

    /**
     * Переводит диалог в состояние включения GPS.
     */
    override fun onGpsDisabled() {
        uiState.value = DialogType.GPS_ENABLE
    }

    /**
     * Clears the dialog slot before a settings screen is opened.
     */
    override fun prepareSettingsOpen() {
        closeAnyDialog()
    }

    /**
     * Falls back to the same reset-and-return-to-root path as the close dialog.
     */
    override fun onSettingsFailed() {
        closeScreen()
    }
}
