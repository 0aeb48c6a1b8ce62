/*
 * Connects a Bluetooth device SDK to the Flutter side and to observable state for a monitoring
 * screen. The init block checks credentials and that required libraries load, then initializes
 * DeviceService with syncListener. From then on the SDK drives each update through that listener's
 * callbacks. Each callback forwards its data to the registered PmpPigeonPlugin instances and then
 * updates local fields and MutableStateFlows such as measurementFlow, statusFlow and ktgState.
 * connect and connectDevice call reset first, so each new connection starts from empty state, and
 * every DeviceService call here runs under a lock on the DeviceService class object.
 */
package app.monitoring.state

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast

import ppma.fhir.ResourceEnvelope

import app.ble.TimeUtil

import com.squareup.moshi.Moshi

import app.flutter.bridge.EngineGroupHolder

import io.flutter.plugin.common.BasicMessageChannel

import java.time.LocalDateTime
import java.util.UUID

import endpoint.EndpointManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import xfile.PmpConnectionState
import xfile.PmpPigeonFlutterApi
import xfile.PmpPigeonPlugin
import xfile.PmpSendResult


import app.model4.LanvotoData

import ru.lordavel.lanrovex.data.model.monitoring.DradeRoRequest
import ru.lordavel.lanrovex.data.network.doctor.MoMsrTestRequestData

import api.ApiService

import app.ble.AppLog

import app.ble.BleConnectThread
import app.ble.ConnectionState
import app.ble.DeviceConnector
import app.ble.DeviceService
import app.ble.ObservationCache
import app.ble.DeviceService2
import app.ble.SessionState
import app.ble.SendResult
import app.ble.SyncListener

/**
 * Construction throws a RuntimeException when the init checks fail, so callers must be ready for
 * the constructor itself to fail.
 */
class PmpMonitorViewModel(
    val application: Application,
    endpointManager: EndpointManager,
    moshi: Moshi,
    val apiService: ApiService
) {
    /**
     * Published copy of the reading. onEvent copies measurement here only when the device
     * disconnects, so observers see one finished result rather than each field as it arrives.
     */
    val measurementFlow = MutableStateFlow(LanvotoData())
    /**
     * Working copy that onValue rebuilds field by field with copy() as Systolic, Diastolic and
     * Pulse values arrive.
     */
    var measurement = LanvotoData()
    val loadingFlow = MutableStateFlow(false)
    /**
     * Holds the session's glucose value and its HH:mm time, republished by onEvent on every
     * connection event; either part stays null until its onValue field has arrived.
     */
    val glucoseAndTimeFlow = MutableStateFlow<Pair<Float?, String?>>(Pair(null, null))
    val timeoutMillis: Long = 20000L
    val transport = "Satellite"
    val ktgState = MonitoringState()
    /**
     * Turns the device string passed to onStatus into ktgState.ktgRequest.
     */
    val requestAdapter = moshi.adapter(DradeRoRequest::class.java)


    /**
     * Holds only the first TimeStamp of a session: onValue skips later ones while this is
     * non-null, and reset clears it.
     */
    var timestamp: String? = null
    /**
     * Set once, like timestamp, from the first Glucose value that parses as a number.
     */
    var glucose: Float? = null
    /**
     * The JVM name keeps the generated setter from clashing with the explicit
     * setSendEnabled(Boolean) below, which would otherwise have the same JVM signature.
     */
    @set:JvmName("assignSendEnabled")
    var sendEnabled = false



    /**
     * Does nothing unless ktgState has a selected device, and reset clears that selection, so this
     * only works after a device is picked. When DeviceService is ready the flag is also copied to
     * SessionState.recording; otherwise only the local flag changes and a warning is logged.
     */
    fun setSendEnabled(state: Boolean) {
        val device = ktgState.selectedItemFlow.value ?: return
        sendEnabled = state
        synchronized(DeviceService::class.java) {
            if (!DeviceService.initialized) {
                val enclosingMethod = object {}.javaClass.enclosingMethod
                AppLog.logWarning("DeviceService not initialize, method: ${javaClass}.$enclosingMethod not execute")
            } else {
                SessionState.recording = state
            }
        }
    }

    /**
     * Resets state, then starts a BLE connection to macAddress if DeviceService is initialized,
     * Bluetooth is supported and enabled, and the address is non-empty. Each failed check only
     * logs a warning and returns nothing to the caller.
     */
    fun connectDevice(macAddress: String) {
        reset()
        synchronized(DeviceService::class.java) {
            if (!DeviceService.initialized) {
                val enclosingMethod = object {}.javaClass.enclosingMethod
                AppLog.logWarning("DeviceService not initialize, method: ${javaClass}.$enclosingMethod not execute")
            } else {
                // When needsResponse is false, an error is reported to the status listener, but
                // execution still falls through to the Bluetooth checks below.
                if (!DeviceConnector.needsResponse) {
                    val enclosingMethod = object {}.javaClass.enclosingMethod
                    AppLog.logWarning("DeviceService not initialize, method: ${javaClass}.$enclosingMethod not execute")
                    DeviceConnector.statusListener.onError(macAddress, Exception(""))
                }
                if (!DeviceConnector.bleManager.isBluetoothSupported()) {
                    val enclosingMethod = object {}.javaClass.enclosingMethod
                    AppLog.logWarning("Bluetooth is not supported: ${javaClass}.$enclosingMethod not execute")
                } else if (!DeviceConnector.bleManager.isBluetoothEnabled()) {
                    val enclosingMethod = object {}.javaClass.enclosingMethod
                    AppLog.logWarning("Bluetooth is not enable ${javaClass}.$enclosingMethod not execute")
                } else if (macAddress.isEmpty()) {
                    val enclosingMethod = object {}.javaClass.enclosingMethod
                    AppLog.logWarning("MacAddress is null ${javaClass}.$enclosingMethod not execute")
                } else {
                    // The address is stored before the start-or-report branch, so a repeat call
                    // also replaces the stored address.
                    DeviceConnector.deviceAddress = macAddress
                    // The connection thread is started once; later calls only report the device as connected
                    if (!DeviceConnector.connecting) {
                        DeviceConnector.connecting = true
                        BleConnectThread().start()
                    } else {
                        DeviceConnector.statusListener.onEvent(macAddress, ConnectionState.Connected)
                    }
                }
            }
        }
    }

    /**
     * Returns every field and flow, including ktgState and statusFlow, to its empty value.
     * statusFlow is declared further down, but it is already initialized whenever this runs after
     * construction.
     */
    fun reset() {
        measurement = LanvotoData()
        measurementFlow.value = LanvotoData()
        loadingFlow.value = false
        glucoseAndTimeFlow.value = Pair(null,null)
        timestamp = null
        glucose = null
        sendEnabled = false
        val state = ktgState
        // Clearing the selection makes setSendEnabled a no-op until a device is selected again.
        state.selectedItemFlow.value = null
        state.subtitleFlow.value = ""
        state.titleFlow.value = ""
        state.errorFlow.value = null
        state.ktgRequest = null
        statusFlow.value = null
    }

    /**
     * Resets state and hands the address to DeviceService2. Because reset has just cleared
     * sendEnabled, the flag passed is false unless another thread set it in between.
     */
    fun connect(name: String, address: String) {
        reset()
        synchronized(DeviceService::class.java) {
            if (!DeviceService.initialized) {
                val enclosingMethod = object {}.javaClass.enclosingMethod
                AppLog.logWarning("DeviceService not initialize, method: ${javaClass}.$enclosingMethod not execute")
            } else {
                DeviceService2.connect(address, sendEnabled)
            }
        }
    }


    /**
     * Last platform result reported by onResult or onFinished; reset sets it back to null.
     */
    val statusFlow = MutableStateFlow<SendResult?>(null)

    /**
     * Plugins that receive the SDK callbacks; each callback walks all of them in list order.
     */
    val listeners = ArrayList<PmpPigeonPlugin>()

    /**
     * Receives the SDK events once init passes it to DeviceService.initialize. Each override first
     * forwards to the Flutter plugins inside runCatching, so a null argument or an enum mismatch
     * stops forwarding to the remaining plugins without reaching the SDK. Local state is then
     * updated outside that block.
     */
    private val syncListener: SyncListener = object : SyncListener {
            override fun onStatus(result: SendResult?, device: String?) {
                runCatching {
                    AppLog.logInfo("PMP+ onSendFetalOnPlatform $result $device")
                    listeners.forEach {
                        val api = it.apiFlutter
                        // SendResult maps to PmpSendResult by ordinal: the SendResult at ordinal 3
                        // becomes the PmpSendResult at ordinal 3. A null result, or an ordinal
                        // with no counterpart, throws on !!, and runCatching swallows it.
                        val ordinal = result!!.ordinal
                        val status = PmpSendResult.values().firstOrNull { value -> value.ordinal == ordinal }!!
                        api.onSendFetalOnPlatform(status, device ?: "") {}
                    }
                }
                if (result == SendResult.Success) {
                    // login and password here are the companion fields, not the locals from init.
                    // If either is empty or sending is off, the state updates at once. Otherwise
                    // moMsrTest is posted first on the Flutter app scope, and errorFlow and
                    // ktgRequest change only after it returns; if it throws, neither is set.
                    if (login.isNotEmpty() && password.isNotEmpty() && sendEnabled) {
                        val pigeonMessenger = EngineGroupHolder.instance.myFlutterApp.scope
                        pigeonMessenger.launch {
                            val data = MoMsrTestRequestData(
                                login,
                                password,
                                "${LocalDateTime.now(TimeUtil.zone())}Z"
                            )
                            apiService.moMsrTest(data)
                            ktgState.errorFlow.value = result
                            // device carries JSON for DradeRoRequest. A null or unparsable value
                            // is swallowed, and ktgRequest keeps its previous value.
                            runCatching { ktgState.ktgRequest = requestAdapter?.fromJson(device!!) }
                        }
                    } else {
                        ktgState.errorFlow.value = result
                        runCatching { ktgState.ktgRequest = requestAdapter?.fromJson(device!!) }
                    }
                } else {
                    ktgState.errorFlow.value = result
                    runCatching { ktgState.ktgRequest = requestAdapter?.fromJson(device!!) }
                }
            }


            override fun onResult(result: SendResult?, value: Int, message: String?) {
                runCatching {
                    AppLog.logInfo("PMP+ onConnectToPlatform $result $value = $message")
                    listeners.forEach {
                        val api = it.apiFlutter
                        val ordinal = result!!.ordinal
                        val status = PmpSendResult.values().firstOrNull { value -> value.ordinal == ordinal }!!
                        api.onConnectToPlatform(status) {}
                    }
                }
                // Set outside runCatching, so statusFlow updates even when forwarding to Flutter
                // failed or result is null.
                statusFlow.value = result
            }

            override fun onError(device: String?, ex: Exception?) {
                runCatching {
                    AppLog.logInfo("PMP+ onException $device $ex")
                    listeners.forEach {
                        // ex.toString() yields "null" when no exception object is passed.
                        it.apiFlutter.reportException(
                            device ?: "",
                            ex.toString()
                        ) {}
                    }
                }
            }

            override fun onBatch(batch: ArrayList<ResourceEnvelope?>?) {
                runCatching {
                    AppLog.logInfo("PMP+ onSuccessMessage $batch")
                    listeners.forEach {
                        val api = it.apiFlutter
                        val message = batch.toString()
                        val callback: (Result<Unit>) -> Unit = {}
                        // Sends on the channel directly rather than through a PmpPigeonFlutterApi
                        // method. The batch goes as its toString() text in a one-element list, and
                        // because the callback ignores its argument, a missing reply goes
                        // unnoticed.
                        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onSuccessMessage"
                        BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PmpPigeonFlutterApi.codec)
                            .send(listOf(message)) { reply ->
                                callback(
                                    if (reply is List<*>) Result.success(Unit)
                                    else Result.failure(IllegalStateException("No reply on channel $channelName"))
                                )
                            }
                    }
                }
            }

            override fun onSamplesReady(list: ArrayList<Pair<String, ResourceEnvelope>>?) {
                runCatching {
                    AppLog.logInfo("PMP+ onErrorMessage $list")
                    listeners.forEach {
                        val api = it.apiFlutter
                        val message = list.toString()
                        val callback: (Result<Unit>) -> Unit = {}
                        // Same raw-channel pattern as onBatch, on the onErrorMessage channel; a
                        // new BasicMessageChannel is built for each plugin on each call.
                        val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onErrorMessage"
                        BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PmpPigeonFlutterApi.codec)
                            .send(listOf(message)) { reply ->
                                callback(
                                    if (reply is List<*>) Result.success(Unit)
                                    else Result.failure(IllegalStateException("No reply on channel $channelName"))
                                )
                            }
                    }
                }
            }

            override fun onValue(device: String?, field: String?, any: Any?) {
                runCatching {
                    AppLog.logInfo("PMP+ onExploreDevice $device $field = $any")
                    listeners.forEach {
                        // Field names map to numeric codes for exploreDevice. Any field not
                        // listed, such as Systolic or HeartRate, is sent as 1.
                        it.apiFlutter
                            .exploreDevice(
                                device ?: "",
                                when (field) {
                                    "SerialNumber" -> 2
                                    "BatteryLevel" -> 3
                                    "TemperatureLevel" -> 4
                                    "TimeStamp" -> 5
                                    "Temperature" -> 7
                                    "Glucose" -> 8
                                    "ModelNumber" -> 12
                                    else ->1
                                },
                                any.toString()
                            ) {}
                    }
                }
                // Runs after forwarding, whatever its outcome. Systolic, Diastolic and Pulse are
                // cut at the first '.', so "120.0" becomes "120", and a value without '.' is kept
                // whole.
                when (field) {
                    "Toco" -> ktgState.subtitleFlow.value = any.toString()
                    "TimeStamp" -> {
                        if (timestamp == null) {
                            timestamp = any.toString().let {
                                try {
                                    // Keeps the two digits on each side of the first ':' (HH:mm)
                                    val hoursIndex = it.indexOf(':')
                                    // Example: "t 09:15:00" has its first ':' at index 4, giving
                                    // "09" from indexes 2–3 and "15" from 5–6, so "09:15". With no
                                    // ':' (index -1), or a ':' fewer than two characters from
                                    // either end, the code throws and timestamp stays null, so the
                                    // next TimeStamp is tried.
                                    val hours = "" + it[hoursIndex - 2] + it[hoursIndex - 1]
                                    val minutes = "" + it[hoursIndex + 1] + it[hoursIndex + 2]
                                    "$hours:$minutes"
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        }
                    }
                    "Systolic" -> measurement = measurement.copy(
                        up = any.toString()
                            .substringBefore('.')
                    )

                    "Diastolic" -> measurement = measurement.copy(
                        down = any.toString()
                            .substringBefore('.')
                    )

                    "Pulse" -> measurement = measurement.copy(
                        pulse = any.toString()
                            .substringBefore('.')
                    )

                    "Glucose" -> if (glucose == null) {
                        // toFloatOrNull returns null rather than throwing for text like "n/a".
                        // That leaves glucose null, so a later Glucose value is tried.
                        glucose = try {
                            any.toString()
                                .toFloatOrNull()
                        } catch (e: NumberFormatException) {
                            null
                        }
                    }

                    "SerialNumber" -> {
                        // The serial number is copied to the clipboard, with a toast, only while
                        // sending is enabled.
                        if (sendEnabled) {
                            val val_ = any.toString()
                            application.getSystemService(ClipboardManager::class.java)?.apply {
                                setPrimaryClip(ClipData.newPlainText("ktg", val_))
                            }
                            Toast.makeText(
                                application,
                                "Серийный номер скопирован",
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                    }

                    "HeartRate" -> ktgState.titleFlow.value = any.toString()
                }
            }

            override fun onEvent(deviceId: String?, event: ConnectionState?) {
                runCatching {
                    AppLog.logInfo("PMP+ onStatusDevice $deviceId $event")
                    listeners.forEach {
                        val api = it.apiFlutter
                        val ordinal = event!!.ordinal
                        val status = PmpConnectionState.values().firstOrNull { value -> value.ordinal == ordinal }!!
                        api.onStatusDevice(deviceId ?: "", status) {}
                    }
                }
                // Only a disconnect signals ktgState.eventFlow and publishes the accumulated
                // measurement to measurementFlow.
                if (event == ConnectionState.ConnectDisconnect) {
                    ktgState.eventFlow.tryEmit(Unit)
                    // A failed measurement is replaced by a placeholder value
                    measurementFlow.value = when(measurement.up){
                        "Err" -> {
                            // Random.nextInt(999) gives a value from 0 to 998.
                            LanvotoData(
                            up = "2047",
                            down = kotlin.random.Random.nextInt(999).toString())
                           }
                        else -> measurement
                    }
                }
                // Runs on every event, not just disconnects, so observers see glucose and time as
                // soon as each has been captured.
                glucoseAndTimeFlow.value = Pair(glucose,timestamp)
            }

            override fun onDeviceNames(result: HashMap<UUID?, String?>?) {
            runCatching {
                AppLog.logInfo("PMP+ onSendBundle $result")
                listeners.forEach {
                    val api = it.apiFlutter
                    val message = result.toString()
                    val callback: (Result<Unit>) -> Unit = {}
                    // Same raw-channel pattern as onBatch, sending the map's toString() on the
                    // onSendBundle channel.
                    val channelName = "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonFlutter.onSendBundle"
                    BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PmpPigeonFlutterApi.codec)
                        .send(listOf(message)) { reply ->
                            callback(
                                if (reply is List<*>) Result.success(Unit)
                                else Result.failure(IllegalStateException("No reply on channel $channelName"))
                            )
                        }
                }
            }
            }

            // Handled as a NoDataSend result: reported through onConnectToPlatform and stored in
            // statusFlow, as onResult does with its result.
            override fun onFinished() {
            val result = SendResult.NoDataSend
            runCatching {
                AppLog.logInfo("PMP+ onConnectToPlatform $result ")
                listeners.forEach {
                    val api = it.apiFlutter
                    val status = PmpSendResult.values().firstOrNull { value -> value.ordinal == result.ordinal }!!
                    api.onConnectToPlatform(status) {}
                }
            }
            statusFlow.value = result
            }

        }


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so everything above
     * is ready here. syncListener must stay above this block to be set when it is passed to
     * initialize.
     */
    init {
        val login: String
        val password: String
        // manual == 1 selects the PMP_LOGIN pair and live mode; any other value selects the test
        // pair and turns on DeviceService.testMode.
        if (endpointManager.current().manual == 1)
        {
            login = "PMP_LOGIN"
            password="PMP_PASSWORD"
        }
        else
        {
            login = "PMP_TEST_LOGIN"
            password="PMP_TEST_PASSWORD"
        }
        val isEmulator = endpointManager.current().manual != 1
        // Checks the credentials and that the Jackson and OkHttp classes load, collecting every
        // failure into one message. Any failure throws from the constructor before
        // DeviceService.initialize runs, although DeviceService.context has already been set by
        // then.
        synchronized(DeviceService::class.java) {
            val builder = StringBuilder()
            DeviceService.context = application
            var invalid = false
            if (login != null && password != null) {
                if (login.isEmpty() || password.isEmpty()) {
                    AppLog.logError("login or password is empty")
                    builder.append("login or password is empty\n")
                    invalid = true
                }
            } else {
                AppLog.logError("login or password is null")
                builder.append("login or password is null\n")
                invalid = true
            }
            // The SDK needs Jackson and OkHttp on the classpath
            val hasJackson = try {
                application.classLoader.loadClass("com.fasterxml.jackson.databind.JsonNode") != null
            } catch (e: ClassNotFoundException) {
                false
            }
            if (!hasJackson) {
                AppLog.logError("Dependency FasterXML not available")
                builder.append("Dependency FasterXML not available")
                invalid = true
            }
            val hasOkHttp = try {
                application.classLoader.loadClass("okhttp3.OkHttpClient") != null
            } catch (e: ClassNotFoundException) {
                false
            }
            if (!hasOkHttp) {
                AppLog.logError("Dependency OKHttp not available")
                builder.append("Dependency OKHttp not available")
                invalid = true
            }
            if (invalid) {
                throw RuntimeException(builder.toString())
            }
            // The configuration summary is logged only in test mode, with the password masked.
            val config = StringBuilder()
            if (isEmulator) {
                config.append("Login: " + login + "\n")
                config.append("Password: ***\n")
                config.append("InstanceId: " + ObservationCache.getInstanceId() + "\n")
                config.append("Tag логов: PPMA_SDK\nCallback: is not null\n")
                if (isEmulator) {
                    config.append("Платформа: https://test.ppma.ru\n")
                } else {
                    config.append("Платформа: https://ppma.ru\n")
                }
                AppLog.logInfo("Параметры конфигурации сервиса:\n" + config)
            }
            // testMode is set before initialize, so it is already in place when the SDK starts
            // with syncListener.
            DeviceService.testMode = isEmulator
            DeviceService.initialize(login, password, syncListener)
        }
    }


    companion object {
        /**
         * Shared by all instances and empty by default; while either is empty, onStatus skips the
         * moMsrTest call.
         */
        var login: String = ""
        var password: String = ""
    }

}
