/*
 * Runs a foreground service that connects to a Bluetooth LE device, subscribes to notifications on
 * one characteristic and streams the raw bytes into an AudioPipeline, whose PacketListener hands
 * back Reading packets. Each packet becomes a KtgData published as the live reading through the
 * shared KtgRecorder. While the timer state is Recording, each packet is also appended to the
 * MonitoringRepository cache with a relative time and a pump flag. Commands from eventChannel and
 * taps on the notification action move the state between Ready, Recording and Finished, start or
 * cancel a ticker coroutine and add pump marks. onCreate must run first, because it fills the
 * lateinit fields, builds the notification and opens the GATT connection; onDestroy resets the
 * shared state and empties ktgDir.
 */
package ru.lordavel.lanrovex.ui.ktg.extra

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager

import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import app.audio.AudioPipeline
import app.audio.PacketListener
import framing.Reading
import app.injection.AppComponentImpl
import app.monitoring.MonitoringRepository

import android.app.NotificationChannel
import android.os.VibrationEffect
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ktg.KtgCommand
import ktg.KtgData
import ktg.KtgRecordTicker
import ktg.KtgRecorder

import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.AppActivity


import ui.theme.AppTheme

import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.UUID

@SuppressLint("MissingPermission")
class KtgService : LifecycleService() {

    /**
     * Shared recording state and command channel, taken from the app component in onCreate, so any
     * use before then throws.
     */
    private lateinit var ktgDataSource: KtgRecorder
    lateinit var monitoringRepository: MonitoringRepository

    /**
     * Written from the Bluetooth callback and read by restartTimer to build Ready(connected).
     */
    var connected = false
    var monitoringJob: Job? = null
    /**
     * Time in ms of the last cached reading when the timer was last reset, so a resumed recording
     * continues its timeline instead of restarting at zero.
     */
    private var measurementStartMillis: Long = 0
    /**
     * Not a duration but a wall-clock base: START_RECORD sets it to now minus
     * measurementStartMillis, and each cached reading's time is now minus this value, in seconds.
     */
    private var elapsedMillis: Long = 0
    /**
     * Time of the last accepted notification pump tap; starting at 0 puts the first tap far
     * outside the 5 s window.
     */
    var lastVibrationMillis: Long = 0

    private val bluetoothAdapter by lazy {
        (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }
    /**
     * Stays null if no device was chosen when onCreate ran; onDestroy disconnects and closes it.
     */
    private var gatt: BluetoothGatt? = null

    private val serviceUuid = uuidOf(0x180A)
    private val dataServiceUuid = uuidOf(0xFFF0)

    private val notifyCharacteristicUuid = uuidOf(0xFFF1)

    /**
     * Descriptor that receives ENABLE_NOTIFICATION_VALUE so the device starts sending
     * notifications.
     */
    private val descriptorUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    companion object {
        const val PLACEHOLDER_CODE = 0

        // Expands a 16-bit Bluetooth SIG code into a full UUID on the Bluetooth base UUID
        fun uuidOf(shortCode: Int): UUID {
            return UUID(
                (shortCode and -1).toLong() shl 32 or 0x1000L,
                -0x7fffff7fa064cb05L,
            )
        }
    }

    lateinit var vibrator: Vibrator

    /**
     * Fed raw Bluetooth bytes through pipeOut; isRecording decides whether wave data is kept.
     */
    private val recorder = AudioPipeline()

    private fun setRecording(recording: Boolean) {
        recorder.isRecording = recording
    }

    lateinit var notificationBuilder: NotificationCompat.Builder
    lateinit var notificationManager: NotificationManagerCompat

    /** Set once the recommended recording time has been announced. */
    var alertShown = false
    /**
     * Also the request code of the pump action PendingIntent.
     */
    val notificationId = 3
    val recommendedTimeNotificationId = 5
    private val pendingRequestCode = 4
    /**
     * Doubles as the channel name and as the boolean extra key that marks a start command as a
     * pump tap from the notification.
     */
    val channelId = "ktg channel"

    val notificationColor: Lazy<Int> = lazy {
        AppTheme.createColors().brandColor.toArgb()
    }
    val contentIntent: Lazy<PendingIntent?> = lazy {
        val intent = AppActivity.createIntent(this).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        PendingIntent.getActivity(
            this,
            PLACEHOLDER_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getKtgDataSource(): KtgRecorder = ktgDataSource

    /**
     * These callbacks run on a Bluetooth binder thread rather than the main thread.
     */
    val gattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // The discovery result arrives in onServicesDiscovered, which subscribes to
                    // notifications.
                    gatt.discoverServices()
                    connected = true
                    getKtgDataSource().ktgState.value = getKtgDataSource().ktgState.value.copy(state = KtgTimerState.Ready(connected))
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // A dropped link during recording stops it through restartTimer; in other
                    // states restartTimer returns early and the state keeps its previous Ready
                    // flag.
                    connected = false
                    restartTimer()
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // Reads the service's own gatt field rather than the callback argument; both services
            // must be found or nothing is subscribed.
            val characteristicService = this@KtgService.gatt?.getService(dataServiceUuid)
            val descriptorService = this@KtgService.gatt?.getService(serviceUuid)
            if (characteristicService != null && descriptorService != null) {
                val characteristic = characteristicService.getCharacteristic(notifyCharacteristicUuid)
                if (characteristic.uuid == notifyCharacteristicUuid) {
                    val descriptor =  characteristic.getDescriptor(descriptorUuid)
                    // Both steps are needed: setCharacteristicNotification enables local delivery
                    // and the descriptor write tells the device to send.
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    this@KtgService.gatt?.setCharacteristicNotification(characteristic, true)
                    this@KtgService.gatt?.writeDescriptor(descriptor)
                } else {
                    this@KtgService.gatt?.readCharacteristic(characteristic)
                }
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)
            // Bytes are forwarded unchanged and not buffered, so notifications arriving while the
            // pipeline is not running are dropped.
            val data = characteristic.value
            val dataLength = characteristic.value.size
            if (recorder.isRunning) {
                try {
                    val pipe = recorder.pipeOut
                    if (pipe != null && data.isNotEmpty()) {
                        pipe.write(data, 0, dataLength)
                        pipe.flush()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Ends the session for good: stops the timer, discards the partial wave file and marks the
     * recorder finished and not uploading.
     */
    fun stopMeasurement() {
        // Read before restartTimer, which switches isRecording off in the Recording state, so the
        // cleanup below still knows a wave file was being written.
        val wasRecording = recorder.isRecording
        restartTimer()
        if (recorder.isRunning && wasRecording) {
            val writer = recorder.waveWriter
            if (writer != null) {
                recorder.isRecording = false
                // Holding the writer's lock keeps the close, header rewrite and delete from
                // interleaving with other code that synchronizes on the same writer.
                synchronized(writer) {
                    val stream = writer.outputStream
                    if (stream != null) {
                        try {
                            stream.close()
                            writer.outputStream = null
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // Rewrites the header of the wave file as an empty one
                    val header = writer.header
                    if (header != null) {
                        // Follows the canonical wave header rule chunkSize = 36 + dataSize, here
                        // with no data bytes.
                        header.chunkSize = 36
                        header.dataSize = 0
                        header.writeTo(writer.file)
                        writer.header = null
                    }
                    // References are cleared after each step so a later call skips what is already
                    // done.
                    val file = writer.file
                    if (file != null && file.exists()) {
                        file.delete()
                        writer.file = null
                    }
                }
            }
        }
        getKtgDataSource().ktgState.value = getKtgDataSource().ktgState.value.copy(state = KtgTimerState.Finished)
        getKtgDataSource().uploading.value = false
        getKtgDataSource().finished.value = true
    }

    /**
     * Stops an active recording without finishing it: the state returns to Ready, wave recording
     * goes off and the ticker job is cancelled; outside Recording it does nothing.
     */
    fun restartTimer() {
        if (getKtgDataSource().ktgState.value.state != KtgTimerState.Recording) return
        // An empty cachedItems gives a start of 0. Example: last time 12.5 s gives a start of
        // 12500 ms and current 12.
        val time = monitoringRepository.cachedItems.lastOrNull()?.time?.let { (it * 1000).toLong() }
        measurementStartMillis = time ?: 0
        getKtgDataSource().ktgState.value = getKtgDataSource().ktgState.value.copy(current = (time?.div(1000)) ?: 0, state = KtgTimerState.Ready(connected))
        setRecording(false)
        monitoringJob?.cancel(null)
    }

    /**
     * Any exception from the vibrator is swallowed, so a pump mark never fails on it.
     */
    fun vibrate() {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                vibrator.vibrate(VibrationEffect.createOneShot(1_000L, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(1_000L)
            }
        }
    }

    /**
     * Dependencies are fetched first because the listener, command handler and notification all
     * read them; the GATT connection is opened last.
     */
    override fun onCreate() {
        super.onCreate()
        val application = App.instance.appComponent as AppComponentImpl
        ktgDataSource = application.ktgDataSourceProvider.get()
        monitoringRepository = application.monitoringRepositoryProvider.get()
        if (!bluetoothAdapter.isEnabled) {
            bluetoothAdapter.enable()
        }
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        }
        val listener = object : PacketListener {
            override fun onPacket(packet: Reading) {
                // toByte keeps only the low 8 bits of signedValue, so 300 becomes 44.
                val result = KtgData(
                    fhr = packet.primaryValue,
                    toco = packet.signedValue.toByte(),
                    devicePower = packet.statusBits,
                )
                // Published for every packet, whatever the timer state.
                getKtgDataSource().uploadState.value = result
                if (getKtgDataSource().ktgState.value.state is KtgTimerState.Recording) {
                    val cachedData = monitoringRepository.cachedItems
                    // Example: measurementStartMillis 12500 and START_RECORD at wall time T give
                    // elapsedMillis T − 12500; a packet at T + 2000 gets 14.5 s. FLOOR truncates,
                    // so 14.567 becomes 14.56.
                    val resultTime = BigDecimal(System.currentTimeMillis().toDouble().minus(elapsedMillis).div(1_000))
                        .setScale(2, RoundingMode.FLOOR).toFloat()
                    cachedData.add(
                        KtgData(
                            fhr = result.fhr,
                            toco = result.toco,
                            time = resultTime,
                            devicePower = result.devicePower,
                            pump = if (getKtgDataSource().recording) 1 else 0,
                        )
                    )
                    // Clears the pump mark after one cached reading, so each mark flags one
                    // packet; outside Recording the mark waits for the next recorded packet.
                    getKtgDataSource().recording = false
                }
            }

            override fun stop() {
            }
        }
        recorder.focusListener = listener
        recorder.startPlayback()
        recorder.startProcessing()
        // stopMeasurement deletes this file and onDestroy empties ktgDir.
        recorder.prepareWaveFile2(
            getKtgDataSource().ktgDir,
            getKtgDataSource().recordTag
        )
        // Packets flow from the start, but no wave data is kept until START_RECORD.
        setRecording(false)

        getKtgDataSource().eventChannel.onEach { command ->
            when (command) {
                KtgCommand.START_RECORD -> {
                    // Ignored unless Ready, so a repeated start cannot launch a second ticker.
                    if (getKtgDataSource().ktgState.value.state is KtgTimerState.Ready) {
                        elapsedMillis = System.currentTimeMillis().minus(measurementStartMillis)
                        setRecording(true)
                        monitoringRepository.lastSyncDate = Date(System.currentTimeMillis())
                        getKtgDataSource().ktgState.value = getKtgDataSource().ktgState.value.copy(state = KtgTimerState.Recording)
                        monitoringJob = lifecycleScope.launch { KtgRecordTicker(this@KtgService).run(this) }
                    }
                }
                KtgCommand.FINISH_RECORD -> {
                    stopMeasurement()
                }
                KtgCommand.STOP_RECORD -> {
                    restartTimer()
                }
                // Stores the timer's current value in babyPumps, mutating the same list in place,
                // then flags the next cached packet; unlike the notification path there is no 5 s
                // debounce.
                KtgCommand.PUMP -> {
                    val currentTime = getKtgDataSource().ktgState.value.current
                    val babyPumps = getKtgDataSource().ktgState.value.babyPumps
                    babyPumps.add(currentTime)
                    getKtgDataSource().ktgState.value = getKtgDataSource().ktgState.value.copy(babyPumps = babyPumps)
                    vibrate()
                    getKtgDataSource().recording = true
                }
            }
        }.launchIn(lifecycleScope)

        // The pump action restarts this service with the channelId extra, which onStartCommand
        // treats as a pump mark.
        val intent = Intent(this, KtgService::class.java)
        intent.putExtra(channelId, true)
        val pIntent = PendingIntent.getService(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this, channelId).apply {
            setOngoing(true)
            setOnlyAlertOnce(true)
            setShowWhen(false)
            setContentIntent(contentIntent.value)
            addAction(0, getString(R.string.ktg_baby_pump), pIntent)
            color = notificationColor.value
            setSmallIcon(R.drawable.ic_push_notification)
        }
        notificationBuilder = builder

        notificationManager = NotificationManagerCompat.from(this)
        // IMPORTANCE_LOW keeps the ongoing notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // autoConnect true waits for the device to become available instead of failing after a
        // short timeout; with no bluetoothDevice, gatt stays null and no data arrives.
        gatt = getKtgDataSource().bluetoothDevice?.connectGatt(this, true, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent?.getBooleanExtra("stop_ktg_service", false) == true) {
            stopForeground(true)
            stopSelf()
        }
        if (intent?.getBooleanExtra(channelId, false) == true) {
            val interval = System.currentTimeMillis().minus(lastVibrationMillis)
            // Taps 1 to 5000 ms after the last accepted one are ignored. Example: last tap at 10
            // 000 ms, a tap at 13 000 gives 3000 and is dropped; one at 16 000 gives 6000 and is
            // marked.
            if (interval !in 1L..5_000L) {
                val currentTime = getKtgDataSource().ktgState.value.current
                val babyPumps = getKtgDataSource().ktgState.value.babyPumps
                babyPumps.add(currentTime)
                getKtgDataSource().ktgState.value = getKtgDataSource().ktgState.value.copy(babyPumps = babyPumps)
                getKtgDataSource().recording = true
                vibrate()
                lastVibrationMillis = System.currentTimeMillis()
            }
        }
        // API 34 requires a foreground service type; connected device matches the Bluetooth link.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                notificationId,
                notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
            )
        } else {
            startForeground(notificationId, notificationBuilder.build())
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * Swiping the app away ends the service and, through onDestroy, the session.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        gatt?.disconnect()
        gatt?.close()
        // Must run before the reset below, since it acts only while the state is still Recording.
        restartTimer()
        recorder.releasePlayback()
        getKtgDataSource().ktgState.value = KtgTimerData()
        getKtgDataSource().uploadState.value = KtgData()
        getKtgDataSource().recording = false
        getKtgDataSource().bluetoothDevice = null
        val dir = getKtgDataSource().ktgDir
        // Deletes every file in ktgDir; listFiles gives null for a missing directory, which the
        // safe call skips.
        dir.listFiles()?.forEach { it?.delete() }
    }
}
