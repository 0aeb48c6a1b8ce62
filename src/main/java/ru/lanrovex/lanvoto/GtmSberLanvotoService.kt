/*
 * A foreground Android service that finds a blood-pressure monitor over Bluetooth LE, connects to
 * it, and folds each reading into shared UI state while keeping one ongoing notification current.
 * onCreate builds the notification and starts two collectors: one turns readings from the GATT
 * callback into userInfo entries, the other rewrites the notification text whenever userInfo
 * changes. onStartCommand promotes the service to foreground and starts awaitMeasurementResult,
 * which takes the first device from deviceFlow and connects with gattCallback. stop() and
 * onTaskRemoved both end in stopTonometer, which cancels the wait, drops the connection and clears
 * isRunning.
 */
package ru.lanrovex.lanvoto

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.ParcelUuid
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import lanvoto.ble.LanvotoGattCallback
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.log.Logger2
import measurement.TonometerMeasurement
import app.state.UiState
import app.injection.AppComponentImpl
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.AppActivity
import ui.theme.AppTheme.createColors

@SuppressLint("MissingPermission", "InlinedApi")
class GtmSberLanvotoService : LifecycleService() {
    companion object {
        /**
         * Set true in onCreate and false in stopTonometer; stop() reads it to decide whether a
         * stop intent is worth sending.
         */
        val isRunning = AtomicBoolean(false)

        private const val ACTION_STOP = "stop_lanvoto_service"

        /**
         * startForegroundService expects a prompt startForeground call, which onStartCommand makes
         * for every intent except the stop action.
         */
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, GtmSberLanvotoService::class.java))
        }

        /** Asks a running service to stop through its stop action; a stopped one is left alone. */
        fun stop(context: Context) {
            if (isRunning.get()) {
                context.startService(Intent(context, GtmSberLanvotoService::class.java).setAction(ACTION_STOP))
            }
        }

        /**
         * Reads the lateinit builder and manager, so a call before onCreate throws; the builder is
         * changed in place, so later builds keep this text.
         */
        fun updateNotification(service: GtmSberLanvotoService, count: Int) {
            with(service.notificationBuilder) {
                setContentText(service.notificationSubtitle(count))
            }
            with(service.notificationManager) {
                notify(service.notificationId, service.notificationBuilder.build())
            }
        }
    }

    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var notificationManager: NotificationManagerCompat
    internal lateinit var lanvotoDataSource: UiState

    /**
     * The same id is used for startForeground and notify, so each update replaces the foreground
     * notification instead of adding one.
     */
    private val notificationId = 5
    private val channelId = "lanvoto_channel"

    private val notificationColor: Int by lazy { createColors().primary.toArgb() }

    internal val bleDeviceName = "651BLE"

    private val appActivityIntent: Intent
        get() = AppActivity
            .createIntent(applicationContext)
            .apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }

    private val launchPendingIntent: PendingIntent by lazy {
        PendingIntent.getActivity(
            applicationContext,
            0,
            appActivityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * With no replay or buffer, emit suspends until the collector in onCreate takes the value, and
     * a value emitted with no collector is dropped.
     */
    private val measurements = MutableSharedFlow<TonometerMeasurement>()

    /**
     * The amount shows only while the dialog is visible; otherwise a fixed text is used and the
     * amount is ignored.
     */
    private fun notificationSubtitle(amount: Int): CharSequence {
        return if (lanvotoDataSource.isDialogVisible.value) {
            getString(R.string.lanvoto_notif_subtitle, amount)
        } else {
            getText(R.string.lanvoto_notif_subtitle_old)
        }
    }

    internal val bluetoothAdapter by lazy {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }

    private var gatt: BluetoothGatt? = null
    private var measurementJob: Job? = null

    private val uuids = GattUuids()

    /** Сканирует только сервис тонометра. */
    internal val scanFilter by lazy {
        ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString(uuids.serviceUuid.toString()))
            .build()
    }
    internal val scanSettings: ScanSettings by lazy {
        ScanSettings.Builder().build()
    }

    /**
     * callbackFlow is cold, so each collection runs a fresh SearchLanvotoCoroutine with that
     * collection's producer scope.
     */
    internal val deviceFlow: Flow<BluetoothDevice?> by lazy {
        callbackFlow { SearchLanvotoCoroutine(this@GtmSberLanvotoService)(this) }
    }

    internal val gattCallback = object : LanvotoGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            Logger2.debug("onConnectionStateChange: $status / $newState")
            // The gatt parameter shadows the service field, so a disconnect here closes the
            // callback's handle but leaves the field set until stopTonometer.
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    gatt?.discoverServices()
                    lanvotoDataSource.isRefreshing.value = true
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    lanvotoDataSource.isRefreshing.value = false
                    gatt?.close()
                    gatt?.disconnect()
                }
            }
        }

        // Values are truncated, not rounded: 120.7 becomes "120"; emit suspends, hence the launch.
        override fun onMeasurement(systolic: Float, diastolic: Float, pulse: Float) {
            lifecycleScope.launch {
                measurements.emit(
                    TonometerMeasurement(systolic.toInt().toString(), diastolic.toInt().toString(), pulse.toInt().toString())
                )
            }
        }
    }

    /**
     * serviceUuid feeds the scan filter; all values are 16-bit identifiers placed in the standard
     * Bluetooth base UUID.
     */
    internal class GattUuids {
        @Suppress("unused")
        val cccdUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        @Suppress("unused")
        val deviceInfoService: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")

        @Suppress("unused")
        val serialNumberCharacteristic: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
        val serviceUuid = UUID.fromString("0000af30-0000-1000-8000-00805f9b34fb")

        @Suppress("unused")
        val uuid_char_Xgatt: UUID = UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb")

        @Suppress("unused")
        val bloodPressureService: UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb")
        val bloodPressureMeasurementCharacteristic: UUID = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb")
    }

    /** Ждёт найденное устройство и подключается к нему. */
    private fun awaitMeasurementResult(): Job = lifecycleScope.launch(Dispatchers.IO) {
        // first() suspends until the search yields a value, then cancels the collection; a null
        // device leaves measurementJob set, so no new wait starts until stopTonometer clears it.
        val device = deviceFlow.first()
        if (device != null) {
            // autoConnect is false, so this is a direct connection attempt rather than a
            // background one.
            gatt = device.connectGatt(this@GtmSberLanvotoService, false, gattCallback)
            // Clearing the job lets the measurement collector start a fresh search after the next
            // reading arrives.
            measurementJob = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        isRunning.set(true)
        val appRef = App.instance
        // Fails with a ClassCastException if the component is another implementation.
        lanvotoDataSource = (appRef.appComponent as AppComponentImpl).uiStateProvider.get()
        val channel = channelId
        notificationBuilder = NotificationCompat.Builder(this, channel)
            .apply {
                setOngoing(true)
                setSilent(true)
                setShowWhen(false)
                color = notificationColor
                setContentIntent(launchPendingIntent)
                setSmallIcon(R.drawable.ic_push_notification)
                setContentTitle(getString(R.string.lanvoto_notif_title))
                setContentText(notificationSubtitle(0))
            }
        notificationManager = NotificationManagerCompat.from(this)
        // Notification channels exist only from API 26; the channel id also serves as its visible
        // name.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_LOW)
            )
        }
        lifecycleScope.launch {
            // collectLatest with the delay keeps only the last of a burst: readings at 0 ms and
            // 300 ms yield a single write of the second one at 800 ms.
            measurements.collectLatest { measurement ->
                delay(500)
                // Ошибочная последняя запись заменяется новым измерением
                val currentMeasurements = lanvotoDataSource.userInfo.value
                    .toMutableList()
                val lastMeasurement = currentMeasurements.lastOrNull()
                // An overflow entry at the end is replaced rather than kept: [A, E(overflow)] plus
                // B gives [A, B].
                if (lastMeasurement != null && lastMeasurement.isOverflow) {
                    currentMeasurements.removeAt(currentMeasurements.lastIndex)
                }
                currentMeasurements.add(measurement)
                lanvotoDataSource.userInfo.value = currentMeasurements
                // Starts a new search only when the previous wait has ended with a connection.
                if (measurementJob == null) {
                    measurementJob = awaitMeasurementResult()
                }
            }
        }
        // Observes userInfo for the service's lifetime and keeps the notification text in step
        // with it.
        lanvotoDataSource.userInfo.onEach {
            if (it.isEmpty()) {
                updateNotification(this, 0)
                return@onEach
            }
            val lastMeasurement = it.last()
            // An error entry at the end overrides the count text and is sent directly, not through
            // updateNotification.
            if (lastMeasurement.isOverflow) {
                val notificationBuilder = notificationBuilder
                val newText = getString((R.string.lanvoto_notif_error_subtitle))
                notificationBuilder.setContentText(newText)
                val notificationManager = notificationManager
                val notificationId = notificationId
                val notification = notificationBuilder.build()
                notificationManager.notify(notificationId, notification)
                return@onEach
            }
            // Counts only non-overflow entries and caps the shown number at 3: five valid readings
            // show 3, two show 2.
            val num = it
                .filter { m ->
                    return@filter m.isOverflow.not()
                }.count()
            updateNotification(this, if (num < 4) num else 3)
        }.launchIn(lifecycleScope)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Stop intents skip startForeground; stop() sends them only while isRunning is true.
        if (intent?.action == ACTION_STOP) {
            stopTonometer()
        } else {
            val number = notificationId
            // From API 34 startForeground must name a service type; connected-device matches the
            // Bluetooth link.
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(
                    number,
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } else {
                startForeground(number, notificationBuilder.build())
            }
            // Repeated start intents reuse a pending wait instead of starting a second search.
            if (measurementJob == null) {
                measurementJob = awaitMeasurementResult()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /** Ends the wait for a device, drops the link and the foreground notification, and stops. */
    private fun stopTonometer() {
        // Cancelling the wait first keeps it from opening a new connection after the current one
        // is closed.
        measurementJob?.cancel()
        measurementJob = null
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        lanvotoDataSource.isRefreshing.value = false
        // Cleared before stopSelf, so stop() sends no further intents to a service that is
        // shutting down.
        isRunning.set(false)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Runs when the user swipes the app's task away; the service then shuts down with it.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Removing the app task also stops the lanvoto work.
        stopTonometer()
    }
}
