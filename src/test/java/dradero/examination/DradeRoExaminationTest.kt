/*
 * Drives a fetal-monitor examination through the device SDK from search to saved record. The
 * search screen must find and connect the advertised monitor. The test then serves the monitor's
 * GATT services and pushes frames on its indicate characteristic while the examination view model
 * records. A disconnect finishes the examination, after which the test checks the heart rate kept
 * for the task, the record posted to the platform, and that the posted audio matches the file the
 * SDK wrote. Each step waits on the host because the SDK works on its own threads.
 */
package dradero.examination

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import app.injection.AppComponent2
import app.ktg.search.DradeRoSearchKey
import app.monitoring.MonitoringHost
import bleclient.BleManager
import bleconnection.BluetoothConnection
import java.io.File
import java.util.UUID
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.lordavel.lanrovex.App

/**
 * J47: the search screen connects the IIoT fetal monitor it finds through the device SDK; the
 * examination records its stream until the monitor disconnects, then finishes; the record and its
 * audio reach the platform, and when it reports the record saved, the screen offers to go on and
 * the record's series are kept for the task. The test plays the monitor over Robolectric's GATT.
 */
@RunWith(RobolectricTestRunner::class)
class DradeRoExaminationTest {

    /**
     * Expands a 16-bit id into a full UUID on the Bluetooth base, so uuid("fff1") gives
     * 0000fff1-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    @Test
    fun examinationRecordsTheMonitorAndKeepsThePlatformRecord() {
        host.withFreshDeviceSdk(::run)
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = host.bluetoothOn()
        val activity = host.openApp().get()
        // The PMP monitor view model is read from the app component, and its KTG state shows both
        // the selection and the request sent at the end.
        val pmp = (App.instance.appComponent as AppComponent2).pmpMonitorViewModel
        // The key carries monitoring m2 and device d7.
        activity.bottomSheetBackstack.goTo(DradeRoSearchKey("m2", "d7"))
        host.idle()
        val monitor = adapter.getRemoteDevice("00:11:22:33:44:88")
        shadowOf(monitor).setName("Taltevik-01")
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        host.await("the scan") { scanner.scanCallbacks.isNotEmpty() }
        scanner.scanCallbacks.single().onScanResult(0, ScanResult(monitor, null, -50, 0))
        // The monitor counts as found once its MAC address is the selected item.
        host.await("the monitor found") { pmp.ktgState.selectedItemFlow.value == monitor.address }
        var connection: BluetoothConnection? = null
        host.await("the connection") {
            // Only a connection to this monitor's MAC address that already has a gatt is accepted;
            // singleOrNull keeps waiting while none exists, or while several exist.
            connection = BleManager.Holder.instance.connections.all().singleOrNull { it.device.mac == monitor.address && it.gatt != null }
            connection != null
        }

        // The monitor: its name, its device information and the stream it indicates on FFF1.
        val gatt = connection!!.gatt
        // The helper builds a primary service holding the given characteristics.
        fun service(short: String, vararg characteristics: BluetoothGattCharacteristic) =
            BluetoothGattService(uuid(short), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach(::addCharacteristic) }
        // The helper builds a read-only characteristic whose value is the given text's bytes.
        fun readable(short: String, text: String) = BluetoothGattCharacteristic(uuid(short), BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ).apply { value = text.toByteArray() }
        val stream = BluetoothGattCharacteristic(uuid("fff1"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0)
        stream.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        shadowOf(gatt).addDiscoverableService(service("1800", readable("2a00", "Taltevik-01")))
        // 180a is the standard device information service. The SN47 served there is the serial
        // number later expected in the posted record.
        shadowOf(gatt).addDiscoverableService(service("180a", readable("2a24", "DradeRo"), readable("2a25", "SN47"),
            readable("2a29", "Taltevik"), readable("2a27", "1.0"), readable("2a28", "2.1")))
        shadowOf(gatt).addDiscoverableService(service("fff0", stream))
        shadowOf(gatt).allowCharacteristicNotification(stream)
        // The connection change is simulated after every service is registered, so discovery sees
        // all three.
        shadowOf(monitor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        host.idle()

        activity.bottomSheetBackstack.goTo(DradeRoExaminationKey())
        host.idle()
        val viewModel = host.find<ExaminationFragment>(activity)!!.viewModel
        viewModel.startRecording()
        // Recording is required before frames are sent, otherwise they would not be recorded.
        assertEquals(ExaminationState.Record, viewModel.examinationState.value)
        // Two 200-sample audio frames and a reading (heart rate 142); a frame is parsed once more
        // than 107 bytes wait behind it.
        val audio = ByteArray(107).also { it[0] = 0x55; it[1] = 0xAA.toByte(); it[2] = 8 }
        val reading = byteArrayOf(0x55, 0xAA.toByte(), 1, 142.toByte(), 0, 10, 0, 0, 1, 0)
        // The 108 trailing zero bytes put more than 107 bytes behind the second audio frame, so it
        // is parsed too. The first audio frame already has 10 + 107 + 108 bytes behind it.
        for (frame in listOf(audio, reading, audio, ByteArray(108))) {
            stream.value = frame
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, stream)
        }
        val files = app.getExternalFilesDir(null)!!
        host.await("the heart rate and the audio recorded") {
            // 800 bytes is the size the test expects an mp3 in the external files directory to
            // reach from the two audio frames.
            viewModel.heartRateFlow.value == "142" && files.listFiles()!!.any { it.name.endsWith(".mp3") && it.length() == 800L }
        }

        shadowOf(monitor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        host.await("the finish") { viewModel.examinationState.value == ExaminationState.Finish }
        // saveSucceeded turns true only once the platform has reported the record saved, which
        // comes after the finish awaited above.
        host.await("the saved record") { viewModel.saveSucceeded.value }
        // The heart rate of 142 must appear as the single FHR value of the request kept for the
        // task.
        assertEquals(142, pmp.ktgState.ktgRequest!!.fhrData.single().value)
        // The record, then the audio recorded for it (<record id>.mp3) as the SDK wrote it.
        fun posted(kind: String) = host.backend.platform.posted().filter { it.first == kind }.map { it.second }
        host.await("the audio on the platform") { posted("audio").isNotEmpty() }
        val record = posted("data").single() as Map<*, *>
        assertEquals("SN47", record["serialNumber"])
        // The record's id names its audio file, so the file read here is the one the SDK wrote for
        // this record.
        val recording = File(files, "${record["id"]}.mp3").readBytes()
        assertEquals(800, recording.size)
        // The posted audio must match the file byte for byte.
        assertArrayEquals(recording, posted("audio").single() as ByteArray)
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
