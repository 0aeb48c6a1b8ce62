package app.base

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.base.BaseFragment
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R

/**
 * В Android 12 появилось разделение разрешений: `BLUETOOTH` на
 * [Manifest.permission.BLUETOOTH_CONNECT] и [Manifest.permission.BLUETOOTH_SCAN].
 *
 * Для Android 12 (и выше) запрашиваются [Manifest.permission.BLUETOOTH_CONNECT] и
 * [Manifest.permission.BLUETOOTH_SCAN], для версий ниже -
 * [Manifest.permission.ACCESS_FINE_LOCATION].
 *
 * После получения необходимых разрешений необходимо ещё проверить, что
 * BT Адаптер включён и геолокация включена.
 * */
@SuppressLint("NewApi")
abstract class DevicePermissionActivity : BaseFragment() {

    enum class DialogType { CLOSE, PERMISSIONS, BT_ENABLE, GPS_ENABLE, NONE }

    // Разрешения: BLUETOOTH_SCAN и BLUETOOTH_CONNECT для Android 12+, ACCESS_FINE_LOCATION
    // для Android ниже 12.
    val requiredPermissions = when {
        // API 31 (Android 12) is where BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist. Below it the
        // scan needs only fine location, and the class-level NewApi suppression depends on this
        // check.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> arrayOf(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
        )
        else -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // Текст диалогового окна с требуемыми разрешениями для версии OS ниже 12 и для 12+:
    // [R.string.lanvoto_permissions_alert_dialog],
    // [R.string.lanvoto_permissions_alert_dialog_s].
    val lanvotoPermissionsMessage = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> R.string.lanvoto_permissions_alert_dialog_s
        else -> R.string.lanvoto_permissions_alert_dialog
    }

    // Текст диалогового окна с требуемыми разрешениями для версии OS ниже 12 и для 12+:
    // [R.string.ktg_permissions_alert_dialog],
    // [R.string.ktg_permissions_alert_dialog_s].
    val ktgPermissionsMessage = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> R.string.ktg_permissions_alert_dialog_s
        else -> R.string.ktg_permissions_alert_dialog
    }

    // Текст диалогового окна с требуемыми разрешениями для версии OS ниже 12 и для 12+:
    // [R.string.gardarex_permissions_alert_dialog],
    // [R.string.gardarex_permissions_alert_dialog_s].
    val gardarexPermissionsMessage = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> R.string.gardarex_permissions_alert_dialog_s
        else -> R.string.gardarex_permissions_alert_dialog
    }

    // Необходимо в методе [DevicePermissionActivity.onResume] отследить
    // был пользователь на экране настроек или нет, путём использования
    // соответственно этих флагов. Разрешения проверяются и при первом onResume.
    var awaitingAppSettings = true
    var awaitingLocationSettings = false
    var awaitingBluetoothSettings = false

    /**
     * Lazy because requireContext() throws until the fragment is attached. A plain property
     * initializer would run at construction.
     */
    val repositoryLazy = lazy { getBottomSheetBackstack(requireContext()) }

    // Получение BT Адаптера через BT Manager
    val bluetoothAdapterLazy = lazy {
        // Same deferral as above. The adapter is resolved on the first ensureEnabled() or
        // getBluetoothAdapter() call, not when the fragment is created.
        requireContext().getSystemService(BluetoothManager::class.java)!!.adapter
    }

    // Получение менеджера местоположения для проверки доступности GPS
    val locationManagerLazy = lazy {
        requireContext().getSystemService(LocationManager::class.java)!!
    }

    // Запрос разрешений; в результат передаётся, выданы ли все разрешения
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> onPermissionResult(result.values.all { it }) }

    /**
     * Called only when Bluetooth is on and the GPS provider is enabled.
     */
    abstract fun onLocationReady()
    abstract fun onBluetoothDisabled()
    abstract fun onGpsDisabled()
    /**
     * Receives true only if every permission in the request was granted.
     */
    abstract fun onPermissionResult(isGranted: Boolean)
    /**
     * Called when starting a settings screen throws, for example when no activity handles the
     * intent.
     */
    abstract fun onSettingsFailed()
    /**
     * Runs before every settings launch, including ones that then fail.
     */
    abstract fun prepareSettingsOpen()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent
    }

    /**
     * При возврате на экран: если ожидалась проверка разрешений, они проверяются
     * (при их отсутствии запускается запрос), а после возврата из настроек
     * геолокации или Bluetooth повторно проверяется их состояние.
     * */
    final override fun onResume() {
        // Only the first matching flag is handled per resume. Permissions are checked before any
        // Bluetooth or location recheck.
        super.onResume()
        when {
            awaitingAppSettings -> {
                // Cleared before acting, because the system permission dialog pauses and resumes
                // the fragment. Otherwise the request would relaunch on every return.
                awaitingAppSettings = false
                val perms = requiredPermissions
                // All required permissions must be granted. If any is missing, the whole set is
                // requested again.
                if (perms.all {
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            it
                        ) == PackageManager.PERMISSION_GRANTED
                    }) ensureEnabled()
                else permissionLauncher.launch(perms)
            }

            // The user may return without changing anything, so the full check runs again rather
            // than assuming success.
            awaitingLocationSettings -> {
                awaitingLocationSettings = false
                ensureEnabled()
            }

            awaitingBluetoothSettings -> {
                awaitingBluetoothSettings = false
                ensureEnabled()
            }
        }
    }

    /**
     * Проверяет, что BT адаптер включён и что включена геолокация (GPS),
     * и сообщает результат соответствующим методом.
     * */
    fun ensureEnabled() {
        when {
            // Bluetooth is checked first, so GPS state is reported only when Bluetooth is on. Each
            // call triggers exactly one callback.
            !getBluetoothAdapter().isEnabled -> onBluetoothDisabled()
            else -> {
                // Only the GPS provider counts. Network-based location being on does not satisfy
                // this check.
                val isLocationEnabled = locationManagerLazy.value
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (!isLocationEnabled) onGpsDisabled() else onLocationReady()
            }
        }
    }

    /**
     * Открывает экран настроек, а именно:
     * [Settings.ACTION_APPLICATION_DETAILS_SETTINGS] по идентификатору текущего приложения.
     * */
    fun openAppSettings() {
        prepareSettingsOpen()
        try {
            requireContext().startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The settings action expects a "package:<name>" URI identifying this app.
                data = Uri.fromParts("package", requireContext().packageName, null)
            })
            // Set only after startActivity returns, so a failed launch does not trigger a recheck
            // on the next resume.
            awaitingAppSettings = true
        } catch (ex: Exception) {
            onSettingsFailed()
        }
    }

    /**
     * Открывает настройки Bluetooth (BT).
     */
    fun openBluetoothSettings() {
        prepareSettingsOpen()
        try {
            requireContext().startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            awaitingBluetoothSettings = true
        } catch (ex: Exception) {
            onSettingsFailed()
        }
    }

    /**
     * Открывает настройки геолокации.
     */
    fun openLocationSettings() {
        prepareSettingsOpen()
        try {
            requireContext().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            awaitingLocationSettings = true
        } catch (ex: Exception) {
            onSettingsFailed()
        }
    }

    // Получение BT Адаптера, передаваемого через BT Manager.
    fun getBluetoothAdapter(): BluetoothAdapter = bluetoothAdapterLazy.value

    /**
     * First access requires the fragment to be attached.
     */
    fun getBackstack(): BottomSheetBackstack = repositoryLazy.value
}
