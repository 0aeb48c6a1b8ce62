/*
 * Runs a foreground service that connects over Bluetooth LE to the device held in the shared
 * repository and feeds the bytes it notifies into a recorder, whose audio track and wave writer
 * are set up here. Bluetooth callbacks run off the main thread and only post message codes to
 * messageHandler, which makes the GATT calls and updates connection state on the main looper in
 * the order connect, discover services, enable notifications, connected. Samples the recorder
 * reports update the live reading, and while the session is in RECORD they are also stored with a
 * timestamp and a movement-mark flag. User actions arrive through the repository's action flow,
 * collected on a main-thread scope, and drive recording, pausing, finishing, auto-stop and
 * movement marks. onCreate must run before onStartCommand, which shows the notification built
 * there, and onDestroy releases audio, deletes the wave file and resets the shared repository
 * state.
 */
package ru.lordavel.lanrovex.ui.ktg

import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.AppActivity

import al.MonitoringRepository

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

import kn.ErrorLogger

import uk.KtgRepository
import uk.KtgTimerRunnable

import xk.ConnectionState
import xk.KtgRecorder
import xk.KtgSample
import xk.RecordState
import xk.RecordUiState

import db.SampleCallback
import eb.SensorSample
import pl.AppTheme
import nj.AppComponent
import e.ColorResolver

class KtgService : Service()     {

    /**
     * Taken from the app component in onCreate; it holds the state shared with the UI: connection
     * state, session state, last sample, marker flag, wave file and device.
     */
    private lateinit var ktgRepository: KtgRepository

    private lateinit var monitoringRepository: MonitoringRepository

    private lateinit var mBluetoothAdapter: BluetoothAdapter
    /**
     * Set only once both services are found after discovery; stays null when either is missing.
     */
    private var currentCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Assigned at the end of onCreate; it stays null when the repository has no device, and every
     * gatt?. call then does nothing.
     */
    private var gatt: BluetoothGatt? = null

    private var recordingJob: Job? = null
    /**
     * Wall-clock start shifted back by pausedElapsed on resume, so now minus this value excludes
     * paused time; e.g. paused at 30000 ms elapsed and resumed at T gives T - 30000, and elapsed
     * at T + 5000 reads 35000.
     */
    private var recordStartTime = 0L
    private var pausedElapsed = 0L
    /**
     * Starts at 0, so the first notification tap is far outside the 5-second window and is
     * accepted.
     */
    private var lastStartCommandTime = 0L

    private lateinit var vibrator: Vibrator

    private val secondaryServiceUuid = bluetoothUuid(6154)
    private val primaryServiceUuid = bluetoothUuid(65520)
    private val characteristicUuid = bluetoothUuid(65521)
    private val clientConfigDescriptorUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    private val job: CompletableJob = Job()
    /**
     * Cancelling job in onDestroy stops both the action collector and the elapsed-time ticker
     * launched on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private var recorder = KtgRecorder()

    private var mainHandler = Handler(Looper.getMainLooper())

    private lateinit var notificationManager: NotificationManagerCompat
    private lateinit var notificationBuilder: NotificationCompat.Builder

    private val notificationColor: Int by lazy { ColorResolver.toArgb(AppTheme.current().primaryColor()) }

    /**
     * Posted on mainHandler 10 s after an AUTO_STOP action; pauseRecording and onDestroy remove it
     * by clearing every mainHandler callback.
     */
    private val autoStopRunnable: Runnable = KtgTimerRunnable(this, 0)
    private val autoStopDelayMs = 10000L
    /**
     * Rescheduled on every stored sample, so it only fires once dataTimeoutMs passes with no
     * sample while recording.
     */
    private var dataTimeoutRunnable: Runnable = KtgTimerRunnable(this, 1)
    private var dataTimeoutMs = 1000L


    /**
     * Runs on the main looper so that GATT calls and state writes happen on one thread, in the
     * order the GATT callback posts its codes.
     */
    private val messageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                discoverServicesMsg -> {
                    gatt?.discoverServices()
                }
                connectedMsg -> {
                    ktgRepository.connectionState.value = ConnectionState.CONNECTED
                }
                setupCharacteristicsMsg -> {
                    val primaryGattService = gatt?.getService(primaryServiceUuid)
                    val secondaryGattService = gatt?.getService(secondaryServiceUuid)
                    // Both services must be present; if either is missing nothing is set up and
                    // the state stays as last posted.
                    if (primaryGattService != null && secondaryGattService != null) {
                        currentCharacteristic = primaryGattService.getCharacteristic(characteristicUuid)
                        // Leaves handleMessage when the primary service has no such
                        // characteristic.
                        val characteristic = currentCharacteristic ?: return
                        if (characteristic.uuid == characteristicUuid) {
                            val clientConfigDescriptor = characteristic.getDescriptor(clientConfigDescriptorUuid)
                            // Notifications need both the local setCharacteristicNotification and
                            // a write of the enable value to the client configuration descriptor;
                            // that write completing triggers onDescriptorWrite, which posts the
                            // CONNECTED state.
                            clientConfigDescriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            gatt?.setCharacteristicNotification(characteristic, true)
                            gatt?.writeDescriptor(clientConfigDescriptor)
                        } else {
                            gatt?.readCharacteristic(characteristic)
                        }
                    }
                }
                connectingMsg -> {
                    ktgRepository.connectionState.value = ConnectionState.CONNECTING
                }
                connectionLostMsg -> {
                    ktgRepository.connectionState.value = ConnectionState.CONNECTION_LOST
                }
            }
        }
    }

    /**
     * Message codes only need to be distinct for the when dispatch in messageHandler.
     */
    private val discoverServicesMsg = 25
    private val connectedMsg = 30
    private val setupCharacteristicsMsg = 50
    private val connectingMsg = 60
    private val connectionLostMsg = 35
    private val connectionTimeoutStatus = 8


    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)

            // The status check comes first, so that status reports CONNECTION_LOST whatever
            // newState is; every other state that is not connected, including a disconnect, is
            // shown as CONNECTING.
            when {
                status == connectionTimeoutStatus -> {
                    messageHandler.sendEmptyMessage(connectionLostMsg)
                }
                newState == BluetoothProfile.STATE_CONNECTED -> {
                    messageHandler.sendEmptyMessage(discoverServicesMsg)
                }
                else -> {
                    messageHandler.sendEmptyMessage(connectingMsg)
                }
            }
        }


        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            // Posts CONNECTED whatever the write status is.
            messageHandler.sendEmptyMessage(connectedMsg)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            messageHandler.sendEmptyMessage(setupCharacteristicsMsg)
        }


        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)

            // Runs off the main thread; the bytes go into the pipe only while recorder.isRecording
            // is true, and a write failure is logged rather than thrown.
            val buffer = characteristic.value

            if (recorder.isRecording) {
                try {
                    recorder.pipedOutput.write(buffer)
                } catch (e: IOException) {
                    ErrorLogger.log(e)
                }
            }
        }
    }


    override fun onCreate() {
        // The component is cast to AppComponent to reach the repository providers.
        val dependenciesContainer = App.getInstance().getComponent() as AppComponent
        ktgRepository = dependenciesContainer.ktgRepositoryProvider.get()
        monitoringRepository = dependenciesContainer.monitoringRepositoryProvider.get()

        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter
        val isBluetoothEnabled: Boolean = mBluetoothAdapter.isEnabled
        if (!isBluetoothEnabled) {
            mBluetoothAdapter.enable()
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        // Every sample refreshes lastSample for live display; only samples that arrive in RECORD
        // state are stored.
        recorder.sampleCallback = object : SampleCallback {
            override fun onSample(sensorSample: SensorSample) {

                val sample = KtgSample(
                    sensorSample.value1,
                    sensorSample.value2,
                    value3 = sensorSample.value3,
                )
                ktgRepository.lastSample.value = sample

                if (ktgRepository.sessionState.value.state == RecordState.RECORD) {

                    // Removing before posting keeps a single pending timeout that is pushed back
                    // by each sample.
                    mainHandler.removeCallbacks(dataTimeoutRunnable)
                    mainHandler.postDelayed(dataTimeoutRunnable, dataTimeoutMs)

                    monitoringRepository.samples.add(
                        KtgSample(
                            sample.value1,
                            sample.value2,
                            BigDecimal(((System.currentTimeMillis() - recordStartTime).toDouble()) / 1000).setScale(
                                2,
                                RoundingMode.FLOOR
                            ).toFloat(),
                            sample.value3,
                            if (ktgRepository.markerPending) 1 else 0
                        )
                    )
                    // The flag is cleared after one stored sample, so a mark tags exactly one
                    // sample; marks made outside RECORD stay pending until the next stored sample.
                    ktgRepository.markerPending = false
                }
            }
        }

        try {
            // Joins the pipe ends so bytes written in onCharacteristicChanged can be read from
            // pipedInput; if this or the audio setup throws, both ends are closed.
            recorder.pipedOutput.connect(recorder.pipedInput)
            val audioPlayer = recorder.audioPlayer
            // Music stream, 4000 Hz, mono, 8-bit PCM, streaming mode
            val bufferSize = AudioTrack.getMinBufferSize(4000, 4, 3) * 3
            val audioTrack = AudioTrack(3, 4000, 4, 3, bufferSize, 1)
            audioPlayer.audioTrack = audioTrack
            audioTrack.play()
        } catch (e: IOException) {
            ErrorLogger.log(e)
            try {
                recorder.pipedInput.close()
                recorder.pipedOutput.close()
            } catch (e2: IOException) {
                ErrorLogger.log(e2)
            }
        }
        recorder.isRecording = false

        if (!recorder.isRecording) {
            recorder.readThread = recorder.ReadThread()
            recorder.playThread = recorder.PlayThread()
            recorder.readThread?.start()
            recorder.playThread?.start()
            recorder.isRecording = true
        }

        // The current time in hex makes the file name differ on each service start.
        val fileName = application.getString(
            R.string.ktg_file_name,
            java.lang.Long.toHexString(System.currentTimeMillis())
        )
        val waveWriter = recorder.waveWriter
        val recordsDir = File(application.filesDir, "records")
        recordsDir.mkdir()
        // Only one record is kept on disk: drop the previous ones
        val oldRecords = recordsDir.listFiles()
        if (oldRecords != null && oldRecords.isNotEmpty()) {
            for (oldRecord in oldRecords) {
                oldRecord.delete()
            }
        }
        // Reset for the new file; finishRecording uses it to fill the header sizes.
        waveWriter.dataSize = 0
        try {
            waveWriter.mWaveFile = File(recordsDir, fileName)
            waveWriter.mWaveFile.createNewFile()
            // Append mode makes stream writes land after the header bytes that writeTo puts into
            // the file.
            waveWriter.mWaveFileOutputStream = FileOutputStream(waveWriter.mWaveFile, true)
            waveWriter.header.writeTo(waveWriter.mWaveFile)
        } catch (e: IOException) {
            ErrorLogger.log(e)
        }
        // Shared so other code can reach the file; onDestroy deletes it and clears this reference.
        ktgRepository.waveFile = waveWriter.mWaveFile

        // RECORD takes effect only from PAUSE and is ignored in any other state.
        ktgRepository.actions.onEach { action ->
            when (action) {
                KtgAction.RECORD -> {
                    if (ktgRepository.sessionState.value.state == RecordState.PAUSE) {
                        recordStartTime = System.currentTimeMillis() - pausedElapsed
                        // isSaving is switched on together with the RECORD state and switched off
                        // by pauseRecording and finishRecording.
                        recorder.isSaving = true
                        ktgRepository.sessionState.value =
                            ktgRepository.sessionState.value.copy(
                                state = RecordState.RECORD
                            )
                        startRecordingJob()
                    }
                }
                KtgAction.PAUSE -> {
                    pauseRecording()
                }
                KtgAction.FINISH -> {
                    finishRecording()
                }
                KtgAction.AUTO_STOP -> {
                    // Nothing stops at once; the runnable runs 10 s later unless a pause or finish
                    // clears mainHandler first.
                    mainHandler.postDelayed(autoStopRunnable, autoStopDelayMs)
                }
                KtgAction.MARK_MOVEMENT -> {
                    // A movement mark updates the session state, vibrates and flags the next
                    // stored sample, the same steps as a notification tap.
                    ktgRepository.sessionState.value = ktgRepository.sessionState.value.withMovementMark()
                    vibrate()
                    ktgRepository.markerPending = true
                }
            }
        }.launchIn(scope)


        val intent = Intent(this, AppActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val contentIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Tapping the action restarts this service with the extra set, which onStartCommand treats
        // as a movement mark.
        val openIntent = Intent(this@KtgService, KtgService::class.java)
        openIntent.putExtra(KTG_DEVICE_CHANNEL, true)
        val openPendingIntent = PendingIntent.getService(this@KtgService, 3, openIntent,
            PendingIntent.FLAG_IMMUTABLE)

        // Built here but shown only by startForeground in onStartCommand.
        notificationBuilder = NotificationCompat.Builder(this, KTG_DEVICE_CHANNEL)
            .setOngoing(true)
            .setShowWhen(false)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .addAction(0, getString(R.string.ktg_baby_pump), openPendingIntent)
            .setColor(notificationColor)

            .setSilent(true)
            .setSmallIcon(R.drawable.ic_push_notification)

        notificationManager = NotificationManagerCompat.from(this)
        // On these versions the channel must exist before the notification that names it is
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // config notification channel
            val channel =
                NotificationChannel(KTG_DEVICE_CHANNEL, KTG_DEVICE_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT)
            channel.setShowBadge(false)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }


        //      Connect to device
        gatt = ktgRepository.device?.connectGatt(
            this, true, gattCallback, BluetoothDevice.TRANSPORT_LE
        )
    }

    /**
     * Cancels any earlier ticker so only one runs; it publishes elapsed time immediately and then
     * once a second until paused or the scope is cancelled.
     */
    private fun startRecordingJob() {
        recordingJob?.cancel()
        recordingJob = scope.launch {
            while (isActive) {
                ktgRepository.sessionState.value = ktgRepository.sessionState.value.copy(
                    elapsed = System.currentTimeMillis() - recordStartTime
                )
                delay(1000L)
            }
        }
    }

    /**
     * Acts only in RECORD state; clearing all mainHandler callbacks also drops pending auto-stop
     * and data-timeout runs.
     */
    private fun pauseRecording() {
        if (ktgRepository.sessionState.value.state == RecordState.RECORD) {
            mainHandler.removeCallbacksAndMessages(null)
            pausedElapsed = System.currentTimeMillis() - recordStartTime
            ktgRepository.sessionState.value =
                ktgRepository.sessionState.value.copy(
                    state = RecordState.PAUSE
                )
            recorder.isSaving = false
            recordingJob?.cancel()
        }
    }

    /**
     * Pauses first so elapsed time is frozen; the state guard means the header is rewritten at
     * most once, since the state becomes FINISH afterwards.
     */
    private fun finishRecording() {
        pauseRecording()
        if (recorder.isRecording && ktgRepository.sessionState.value.state != RecordState.FINISH) {
            recorder.isSaving = false
            val waveWriter = recorder.waveWriter
            try {
                waveWriter.mWaveFileOutputStream.close()
            } catch (e: IOException) {
                ErrorLogger.log(e)
            }
            // Final RIFF chunk size is the data size plus the 36 header bytes after it
            val header = waveWriter.header
            header.riffSize = waveWriter.dataSize + 36
            // e.g. 8000 data bytes give a RIFF size of 8036 and a data size of 8000.
            header.dataSize = waveWriter.dataSize
            header.writeTo(waveWriter.mWaveFile)
        }
        ktgRepository.sessionState.value =
            ktgRepository.sessionState.value.copy(
                state = RecordState.FINISH
            )
        // trySend does not suspend; its result is not checked.
        ktgRepository.finishEvent.trySend(Unit)
    }

    /**
     * Closes GATT before closing the pipes that onCharacteristicChanged writes into, then resets
     * every shared repository value for the next start.
     */
    override fun onDestroy() {
        super.onDestroy()
        gatt?.disconnect()
        gatt?.close()
        mainHandler.removeCallbacksAndMessages(null)
        pauseRecording()
        if (recorder.isRecording) {
            recorder.stop()
        }
        if (recorder.isRecording) {
            recorder.stop()
        }
        try {
            recorder.pipedInput.close()
            recorder.pipedOutput.close()
        } catch (e: IOException) {
            ErrorLogger.log(e)
        }
        val audioPlayer = recorder.audioPlayer
        (audioPlayer.audioTrack as AudioTrack).release()
        audioPlayer.audioTrack = null
        // Session state and last sample go back to their defaults so the UI shows no stale values.
        ktgRepository.sessionState.value = RecordUiState()
        ktgRepository.lastSample.value = KtgSample()
        // The recorded file is deleted here, so anything that needs it must read it before the
        // service is destroyed.
        if (ktgRepository.waveFile?.exists() == true) {
            ktgRepository.waveFile?.delete()
        }
        ktgRepository.waveFile = null
        ktgRepository.markerPending = false
        ktgRepository.device = null
        // Reset so the next service start shows CONNECTING until the new connection completes.
        ktgRepository.connectionState.value = ConnectionState.CONNECTING
        job.cancel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(KTG_DEVICE_CHANNEL)
        }
        stopForeground(true)
    }

    /**
     * A start carrying the notification extra counts as a movement mark; every start, marked or
     * not, promotes the service to the foreground.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getBooleanExtra(KTG_DEVICE_CHANNEL, false) == true) {
            val now = System.currentTimeMillis()
            val dt = now - lastStartCommandTime
            // Ignore repeated taps on the notification action within 5 seconds
            if (dt !in 1L..5000L) {
                ktgRepository.sessionState.value = ktgRepository.sessionState.value.withMovementMark()
                ktgRepository.markerPending = true
                vibrate()
                lastStartCommandTime = System.currentTimeMillis()

            }
        }
        startForeground(3, notificationBuilder.build())
        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY
    }

    // Expands a 16-bit Bluetooth UUID onto the Bluetooth base UUID
    private fun bluetoothUuid(shortUuid: Int): UUID {
        return UUID(shortUuid.toLong() shl 32 or 0x1000L, -9223371485494954757L)
    }

    /**
     * Vibrates for one second; any exception is logged so a vibrator failure does not stop the
     * mark.
     */
    private fun vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(1000L, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(1000L)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Binding is not supported; callers talk to the service only through the shared repository.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Removing the app's task stops the service, which runs onDestroy and its cleanup.
     */
    override fun onTaskRemoved(intent: Intent?) {
        super.onTaskRemoved(intent);
        stopSelf();
    }


    companion object {
        private const val KTG_DEVICE_CHANNEL = "KTG_DEVICE_CHANNEL"
    }

}
