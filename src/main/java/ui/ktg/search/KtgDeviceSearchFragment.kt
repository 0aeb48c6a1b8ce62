package ui.ktg.search

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.ui.platform.l2_2

import app.base.DevicePermissionActivity
import app.base.DevicePermissionActivity.DialogType
import app.examination.KtgExaminationKey
import app.injection.AppComponentImpl
import app.monitoring.MonitoringRepository
import app.ui.createComposeView
import app.medical.DeviceType

import com.google.android.gms.internal.measurement.s4_2

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.p0_2

import ktg.KtgRecorder

import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothEnableDialog
import ru.lordavel.lanrovex.ui.theme.component.showBluetoothPermissionDialog
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.showGpsEnableDialog

/**
 * Turns off the missing-permission lint check for every Bluetooth call in this class.
 */
@SuppressLint("MissingPermission")
class KtgDeviceSearchFragment : DevicePermissionActivity() {

    val deviceTypes = arrayOf("ctg", "ifm")

    val deviceFound = l2_2.O(false)

    val uiState = l2_2.O(DialogType.NONE)

    /**
     * Lazy, so the scan collector is built on first use in readyForBtWork and the same flow is
     * reused by later waits.
     */
    val deviceFlow: Lazy<Flow<BluetoothDevice?>> = lazy {
        yn.i_2.u(KtgDeviceScanCollector(this, null))
    }

    lateinit var ktgDataSource: KtgRecorder
    lateinit var monitoringRepository: MonitoringRepository

    /**
     * Holds the running wait for a device, so readyForBtWork can tell whether one is already
     * active.
     */
    var readyForBtJob: Job? = null

    /**
     * Инициализирует зависимости фрагмента.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val appComponent = App.getInstance().getApplicationComponent() as AppComponentImpl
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
                val isDeviceFound = deviceFound.value
                showExaminationDialog(
                    onBackClicked = { uiState.value = DialogType.CLOSE },
                    onStartClicked = {
                        closeAnyDialog()
                        getRepository().back()
                    },
                    onNextClicked = {
                        if (ktgDataSource.bluetoothDevice == null) {
                            // Navigation depends on the stored device, not on the deviceFound
                            // flag.
                            Toast.makeText(requireContext(), "Прибор не найден", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            getRepository().navigate(0, KtgExaminationKey(0))
                        }
                    },
                    deviceFound = isDeviceFound
                )

                // uiState holds a single DialogType, so at most one dialog shows at a time, and
                // NONE shows none.
                when (uiState.value) {
                    DialogType.CLOSE -> {
                        // Dismissing this dialog closes the screen. The leave button only hides
                        // the dialog.
                        showCloseExaminationDialog(
                            onDismiss = { closeScreen() },
                            onLeaveClicked = { closeAnyDialog() }
                        )
                    }

                    // Cancelling hides the dialog before going back, so the state is NONE again if
                    // this screen is shown later.
                    DialogType.PERMISSIONS -> {
                        showBluetoothPermissionDialog(
                            text = ktgPermissionsMessage,
                            onCancel = {
                                closeAnyDialog()
                                getRepository().back()
                            },
                            onOpenSettings = { goToAppSettings() }
                        )
                    }

                    DialogType.BT_ENABLE -> {
                        showBluetoothEnableDialog(
                            onCancel = {
                                closeAnyDialog()
                                getRepository().back()
                            },
                            onOpenSettings = { goToBtSettings() },
                            deviceType = DeviceType.FETAL_MONITOR
                        )
                    }

                    DialogType.GPS_ENABLE -> {
                        showGpsEnableDialog(
                            onCancel = {
                                closeAnyDialog()
                                getRepository().back()
                            },
                            onOpenSettings = { goToGpsSettings() },
                            deviceType = DeviceType.FETAL_MONITOR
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
    override fun closeAnyDialog() {
        uiState.value = DialogType.NONE
    }

    /**
     * Сбрасывает репозиторий мониторинга и закрывает экран.
     */
    override fun closeScreen() {
        // Marks the task as new before exit, while the screen is still active.
        monitoringRepository.markTaskAsNew()
        getRepository().exit()
    }

    /**
     * Реагирует на результат запроса разрешений.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        // Granted permissions go on to ensureEnabled. A refusal only switches to the permissions
        // dialog.
        if (isGranted) {
            ensureEnabled()
        } else {
            uiState.value = DialogType.PERMISSIONS
        }
    }

    /**
     * Ждёт прибор из потока поиска и сохраняет его в источнике данных КТГ.
     */
    override fun readyForBtWork() {
        // Repeated calls are ignored while a wait is still running. Once it has finished, the next
        // call starts a fresh wait.
        if (readyForBtJob?.isActive == true) {
            return
        }

        readyForBtJob = s4_2.r(yn.i_2.h0(viewLifecycleOwner), p0_2.b) {
            // A null result leaves both the stored device and deviceFound unchanged.
            val foundDevice = yn.i_2.Y(deviceFlow.value)
            if (foundDevice != null) {
                // The device is stored before the flag is raised, so the UI never sees the flag
                // while the device is still null.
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
}
