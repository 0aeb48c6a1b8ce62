/*
 * Exercises the native side of the Flutter file and monitor bridges with no Dart code running.
 * Each test sends the message Dart would send on a Pigeon channel of the home engine's messenger,
 * then checks the reply or its effect on the native side. File reads go through a stream
 * registered with Robolectric's content resolver. The upload goes to an in-process backend started
 * and stopped within its own test. The PMP calls go through the app component's monitor view
 * model, set as the plugin's service.
 */
package xfile

import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.net.Uri
import app.ble.DeviceService2
import app.flutter.bridge.EngineGroupHolder
import backend.Backend
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayInputStream
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.App

/** The test plays the Dart side of the XFile and PMP channels. */
@RunWith(RobolectricTestRunner::class)
class XFileJobsTest {

    /** J64: Flutter reads part of a picked file; a file that cannot be opened answers with an error. */
    @Test
    fun flutterReadsAFileRange() {
        val uri = Uri.parse("content://files.test/doc")
        // The shadow resolver serves these bytes for the uri, so no content provider is involved.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            .registerInputStream(uri, ByteArrayInputStream("hello world".toByteArray()))
        val messenger = EngineGroupHolder.instance.homeData.binaryMessenger()
        val channel = "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative."
        var answer: Any? = null
        // The arguments are the uri, a start of 2 and an end of 7. The reply's first element must
        // be the bytes of hello world from offset 2 up to but not including 7, which gives llo w.
        BasicMessageChannel(messenger, channel + "xFileReadAsBytes", XFileHostApi.codec, null)
            .send(listOf(uri.toString(), 2, 7)) { answer = it }
        ShadowLooper.idleMainLooper()
        assertArrayEquals("llo w".toByteArray(), (answer as List<*>)[0] as ByteArray)

        // The destination directory does not exist, so the copy cannot succeed.
        BasicMessageChannel(messenger, channel + "xFileSaveTo", XFileHostApi.codec, null)
            .send(listOf(uri.toString(), "/no/such/dir/copy")) { answer = it }
        ShadowLooper.idleMainLooper()
        // A Pigeon reply of three elements is the error form (code, message, details); a success
        // reply has one element.
        assertEquals(3, (answer as List<*>).size)
    }

    /** J64: Flutter uploads a file it names by its path; the file server keeps it and Flutter hears its id. */
    @Test
    fun flutterUploadsAFileByItsPath() {
        // Only this test needs the backend, so it starts one here and sets the property, and the
        // finally block undoes both even when an assertion fails.
        val backend = Backend()
        val api = backend.start(tls = false)
        System.setProperty("lanrovex.api", api)
        try {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "scan.txt").apply { writeText("scan") }
            val messenger = EngineGroupHolder.instance.homeData.binaryMessenger()
            var answer: List<*>? = null
            // The test stands in for Flutter's receiving side. The handler keeps whatever native
            // code reports on this channel and answers with Pigeon's empty success reply.
            BasicMessageChannel(messenger, "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonFlutter.xFileSaveToServerSuccess", XFileHostApi.codec, null)
                .setMessageHandler { message, reply -> answer = message as List<*>; reply.reply(listOf(null)) }
            BasicMessageChannel(messenger, "dev.flutter.pigeon.GtmFlutterXFile.XFilePigeonNative.xFileSaveToServer", XFileHostApi.codec, null)
                .send(listOf(file.path)) {}
            // Up to 250 rounds of idling and 20 ms sleeps, about 5 s in all; once the answer
            // arrives, each remaining round does nothing.
            repeat(250) { if (answer == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            // The backend answers a file save with the id as a JSON string, quotes included; the
            // second element carries that text, hence the trim.
            val id = (answer!![1] as String).trim('"')
            // The file server serves stored bytes without a token, so a plain request reads back
            // exactly what was uploaded.
            assertEquals("scan", OkHttpClient().newCall(Request.Builder().url("$api/api/v1/file/$id").build()).execute().body!!.string())
        } finally {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }

    /** J65: Flutter's init makes the engine a listener of the IoMT service. */
    @Test
    fun flutterStartsThePmpBridge() {
        val host = EngineGroupHolder.instance.homeData
        // The plugin's service is set by hand before init, which must then register the plugin
        // among that service's listeners.
        host.pmpPlugin.iomtService = App.instance.appComponent.pmpMonitorViewModel
        var answer: Any? = null
        BasicMessageChannel<Any?>(host.binaryMessenger(), "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonNative.init", StandardMessageCodec(), null)
            .send(null) { answer = it }
        // A single null is Pigeon's reply for a void success. Checking it right after send means
        // the reply must arrive within the send call.
        assertEquals(listOf(null), answer)
        assertTrue(host.pmpPlugin in host.pmpPlugin.iomtService.listeners)
    }

    /** J65: Flutter's A&D connect hands the SDK the tonometer's address, not its type. */
    @Test
    fun flutterConnectsTheTonometerByItsAddress() {
        val app = RuntimeEnvironment.getApplication()
        // The connect is sent with Bluetooth LE reported present and the adapter switched on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val host = EngineGroupHolder.instance.homeData
        host.pmpPlugin.iomtService = App.instance.appComponent.pmpMonitorViewModel
        var answer: Any? = null
        BasicMessageChannel<Any?>(host.binaryMessenger(), "dev.flutter.pigeon.lanrovex.PmpPigeon.PmpPigeonNative.connectLanvotoAND", StandardMessageCodec(), null)
            .send(listOf("00:11:22:33:44:55", "UA-651")) { answer = it }
        assertEquals(listOf(null), answer)
        // The first argument, the address, must reach the device service; the model name must not
        // be used in its place.
        assertEquals("00:11:22:33:44:55", DeviceService2.deviceAddress)
    }
}
