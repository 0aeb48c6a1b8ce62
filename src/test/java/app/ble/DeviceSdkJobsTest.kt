/*
 * Tests the device SDK's background jobs against a Backend started once for the class, whose
 * address plus /monitor is passed through the lanrovex.platform property. One SyncListener writes
 * values, results and statuses into a map that the tests poll, since parsing and uploads finish on
 * SDK threads. Each test first starts DeviceService as the app does, then plays one device or
 * upload: a fetal record with its audio file, a cached observation, a tonometer's blood-pressure
 * indication, and a glucose meter's text protocol over a UART-style service. Waits are bounded
 * loops of 20 ms sleeps. The last test waits for its own upload, so nothing spills into the next
 * test.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.pm.PackageManager
import backend.Backend
import bleclient.BleManager
import bleconnection.BluetoothConnection
import ppma.fhir.ObservationFactory
import ppma.fhir.RecordJson
import ppma.fhir.ResourceEnvelope
import ppma.fhir.Sample
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The tests play the BLE devices: Robolectric's Bluetooth shadows carry the bytes they send. The
 * SDK keeps its state in statics, so each test reads the connection and cache the SDK itself holds.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class DeviceSdkJobsTest {

    /**
     * Builds a full UUID from a 16-bit short id on the Bluetooth base UUID.
     */
    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /**
     * Written by listener callbacks on SDK threads and read by the tests after polling; keys are
     * the names the SDK reports, plus "result" and "status".
     */
    private val values = HashMap<String, Any?>()
    private val listener = object : SyncListener {
        override fun onEvent(name: String?, state: ConnectionState?) {}
        // Each reported value is stored under its key; a later report of the same key overwrites
        // it.
        override fun onValue(name: String?, key: String, value: Any?) { values[key] = value }
        // Only the result is kept; the int and body are ignored.
        override fun onResult(result: SendResult?, i: Int, body: String?) { values["result"] = result }
        override fun onDeviceNames(deviceNames: HashMap<UUID, String>?) {}
        override fun onStatus(result: SendResult?, info: String?) { values["status"] = result }
        override fun onSamplesReady(samples: ArrayList<Pair<String, ResourceEnvelope>>?) {}
        override fun onBatch(payloads: ArrayList<ResourceEnvelope>?) {}
        override fun onError(code: String?, ex: Exception?) {}
        override fun onFinished() {}
    }

    /** As PmpMonitorViewModel starts the SDK. */
    private fun startSdk() {
        DeviceService.context = RuntimeEnvironment.getApplication()
        // The context is set first, then initialize takes the credentials and the listener that
        // receives every callback.
        DeviceService.initialize("login", "secret", listener)
    }

    /** The connection the SDK opened last, once its thread has asked for it. */
    private fun lastConnection(): BluetoothConnection {
        repeat(100) {
            // Polls up to 100 times at 20 ms, because the SDK asks for its connection on its own
            // thread; a connection without a gatt is skipped.
            BleManager.Holder.instance.connections.all().lastOrNull()?.takeIf { it.gatt != null }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the SDK opened no connection")
    }

    /**
     * J51 (J47's record): a fetal record the SDK posts reaches the platform, then the audio recorded
     * for it; the listener hears it sent.
     */
    @Test
    fun fetalRecordAndItsAudioReachThePlatform() {
        startSdk()
        // HttpSender reports through the listener, whose onStatus result is checked at the end.
        HttpSender.platform = listener
        val id = UUID.randomUUID()
        // The audio file is named after the record's id in the external files directory, which is
        // how it is paired with the record.
        File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "$id.mp3").writeBytes(byteArrayOf(1, 2, 3))
        val record = RecordJson.toJson(id, arrayListOf(Sample(140, 1.0)), arrayListOf(Sample(12, 1.0)), "DradeRo", "SN47",
            "2024-05-14T10:00:00Z", "2024-05-14T10:20:00Z", 80, arrayListOf(1.0))
        DeviceService.postObservation(record, false)
        // Observation posts are filtered out so only this record's uploads are counted.
        fun fetal() = backend.platform.posted().map { it.first }.filter { it != "observation" }
        // Up to 250 × 20 ms, about 5 seconds, for both uploads; once two have arrived the loop
        // stops sleeping.
        repeat(250) { if (fetal().size < 2) Thread.sleep(20) }
        // Order matters: the record's data is posted before its audio.
        assertEquals(listOf("data", "audio"), fetal())
        assertEquals(SendResult.Success, values["status"])
    }

    /**
     * Turns the observation cache's entries into strings so checks can search their text.
     */
    private fun cachedObservations() = ObservationCache.observationPrefs.all.values.map { it.toString() }

    /**
     * J43/J51: a cached reading goes out with the SDK's next upload, as a bundle; the platform keeps
     * it, and accepted, it leaves the cache.
     */
    @Test
    fun cachedObservationIsSentToThePlatform() {
        startSdk()
        ObservationSender.platform = listener
        val reading = ObservationFactory.createGardarexObservation("Elta", "Satellite", Date(), 5.4)
        // Caching the reading is all that starts the upload here.
        DeviceService.cacheRecord(reading)
        // Up to 500 × 20 ms, about 10 seconds, for the upload result.
        repeat(500) { if (values["result"] != SendResult.Success) Thread.sleep(20) }
        assertEquals(SendResult.Success, values["result"])
        // An accepted reading is removed from the cache, so the cache must be empty.
        assertEquals(emptyList<String>(), cachedObservations())
        // The platform must hold a resource whose id is the reading's observation id.
        assertTrue(backend.platform.posted().any { (it.second as? Map<*, *>)?.get("id") == reading.observation.id.toString() })
    }

    /**
     * J51: the A&D tonometer connects, indicates a blood-pressure measurement, the SDK parses it
     * and, on disconnect, caches it as an observation for the platform.
     */
    @Test
    fun tonometerMeasurementIsParsedAndCached() {
        startSdk()
        // connect registers the context and listener; the address is set afterwards, and the
        // connect job is run directly on the test thread rather than started.
        DeviceConnector.connect(RuntimeEnvironment.getApplication(), listener)
        DeviceConnector.deviceAddress = "00:11:22:33:44:55"
        BleConnectThread().run()
        val connection = lastConnection()
        val gatt: BluetoothGatt = connection.gatt
        val service = BluetoothGattService(uuid("1810"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(uuid("2a35"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0)
        measurement.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(measurement)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(measurement)
        val device = connection.device.device
        // The connection change goes through the device shadow, which reports it to the device's
        // GATT callbacks.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)

        // Flags: pulse rate present; SFLOAT systolic 120, diastolic 80, mean 93, pulse 72 mmHg/bpm.
        measurement.value = byteArrayOf(0x04, 0x78, 0, 0x50, 0, 0x5D, 0, 0x48, 0)
        // The callback is called on the test thread, so the parsed values can be checked at once.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement)
        // Systolic and diastolic are reported as floats while pulse arrives as the string "72.0",
        // so each assert uses the type the SDK reports.
        assertEquals(120f, values["Systolic"])
        assertEquals(80f, values["Diastolic"])
        assertEquals("72.0", values["Pulse"])

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        // The cached observation is matched by its text, which must mention Lanvoto and 120; the
        // cache is printed if the check fails.
        assertTrue(cachedObservations().toString(), cachedObservations().any { "Lanvoto" in it && "120" in it })
    }

    /**
     * J51 (J45's meter): the Satellite glucose meter's text protocol — PIN, clock, serial, battery,
     * then records until an all-zero one; a record newer than the platform's last one is cached.
     */
    @Test
    fun glucoseMeterRecordsAreReadAndCached() {
        startSdk()
        EltaDeviceService.initialize(RuntimeEnvironment.getApplication(), listener)
        val manager = BleManager.Holder.instance
        // The manager's own package manager and adapter are shadowed, so the connect below finds
        // BLE present and Bluetooth on.
        shadowOf(manager.context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(manager.bluetoothAdapter).setEnabled(true)
        // The platform's last measurement of this meter, as the SDK stores it.
        val utc = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Stored as Date.toString() of that UTC minute under the meter's serial; a record read
        // later than this counts as new.
        ObservationCache.dataPrefs.edit().putString("SN42", utc.parse("2024-01-01 00:00")!!.toString()).commit()

        // Address and PIN; the PIN is the first step of the handshake.
        EltaDeviceService.connect("00:11:22:33:44:77", "1234")
        val connection = lastConnection()
        val gatt = connection.gatt
        // rx is the characteristic the SDK writes to and tx the one that notifies replies; tx gets
        // a config descriptor so notifications can be enabled.
        val uart = BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val rx = BluetoothGattCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        val tx = BluetoothGattCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        tx.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        uart.addCharacteristic(rx)
        uart.addCharacteristic(tx)
        shadowOf(gatt).addDiscoverableService(uart)
        shadowOf(gatt).allowCharacteristicNotification(tx)
        shadowOf(connection.device.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        // Idling runs the queued writes, whose confirmations carry the handshake forward.
        ShadowLooper.idleMainLooper()
        // The handshake ran on the writes' own confirmations: PIN, clock, serial request, battery request.
        assertEquals("SatelliteOnline", values["ModelNumber"])

        // Each reply is one tx notification holding ASCII text, handed straight to the GATT
        // callback.
        fun reply(text: String) {
            tx.value = text.toByteArray()
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx)
        }
        reply("ser.SN42")
        reply("b80.t25")
        // 2024-05-14 10:30:00 UTC, 36.5 degrees, 5.4 mmol/L; then the end of the records.
        reply("rd2405141030003650540")
        // An all-zero record ends the list of records.
        reply("rd000000000000000000000")
        assertEquals("SN42", values["SerialNumber"])
        assertEquals("80", values["BatteryLevel"])
        // Glucose is reported as a Double, unlike the tonometer's floats.
        assertEquals(5.4, values["Glucose"])

        shadowOf(connection.device.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        assertTrue(cachedObservations().toString(), cachedObservations().any { "Gardarex" in it && "5.4" in it })
        // The stored last time for SN42 moves on to the newest record read, in the same
        // Date.toString() form.
        assertEquals(utc.parse("2024-05-14 10:30")!!.toString(), ObservationCache.dataPrefs.getString("SN42", ""))
        // Caching the last record read schedules the upload; it ends here, not in the next test.
        repeat(250) { if (cachedObservations().isNotEmpty()) Thread.sleep(20) }
        assertEquals(emptyList<String>(), cachedObservations())
    }

    companion object {
        private val backend = Backend()

        @BeforeClass
        @JvmStatic
        fun start() {
            System.setProperty("lanrovex.platform", backend.start(tls = false) + "/monitor")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.platform")
            backend.shutdown()
        }
    }
}
