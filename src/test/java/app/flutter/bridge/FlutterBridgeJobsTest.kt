/*
 * Exercises the pigeon channels between the app and its Flutter engines with no Dart code present.
 * The test builds BasicMessageChannels on the home engine's messenger and either sends what Dart
 * would send or registers the handlers Dart would register, then reads the replies. The home
 * property reads the current App's engine group on every access, not the static holder. Covered
 * are the home key's fragment, host API calls and their error triple, the native-to-Flutter rating
 * route, and HTTP requests relayed through the app's client to a MockWebServer.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The test plays the Dart side: it sends and answers the pigeon messages Flutter would. */
@RunWith(RobolectricTestRunner::class)
class FlutterBridgeJobsTest {

    // This test's App's engines: the static EngineGroupHolder.instance keeps an earlier test's App's until a new one is made.
    private val home: FlutterEngineHost
        get() = ru.lordavel.lanrovex.App.instance.appComponent.myFlutterAppProvider.get().engineGroup.homeData

    private fun send(
        messenger: BinaryMessenger,
        channel: String,
        message: Any?,
        codec: MessageCodec<Any?> = StandardMessageCodec(),
    ): Any? {
        // The "no reply" sentinel remains if the callback has not run by the time the main looper
        // is idle, which tells a missing reply apart from a null one.
        var answer: Any? = "no reply"
        BasicMessageChannel(messenger, channel, codec, null).send(message) { answer = it }
        ShadowLooper.idleMainLooper()
        return answer
    }

    /** J15: the home tab's key opens a Flutter screen on the app's home engine. */
    @Test
    fun homeKeyShowsTheHomeEngine() {
        val fragment = MyFlutterKeyHome().createFragment() as FilePickerFragment
        assertSame(home, fragment.getEngineData())
        // assertSame requires the fragment to hand back the home engine object itself, not a new
        // engine.
        assertSame(home.engine, fragment.createFlutterEngine(RuntimeEnvironment.getApplication()))
    }

    /** J63: Flutter reads host values, and a failing host call answers with the error triple. */
    @Test
    fun flutterCallsTheHostApi() {
        val messenger = home.binaryMessenger()
        val prefix = "dev.flutter.pigeon.gtm.MyHostApiTemplate."
        assertEquals(listOf(RuntimeEnvironment.getApplication().packageName), send(messenger, prefix + "getPackageName", null))
        // Successful host calls reply with their value wrapped in a one-element list, so false
        // comes back as listOf(false).
        assertEquals(listOf(false), send(messenger, prefix + "removeAttachedFile", listOf("content://files/1")))
        // No Flutter screen is in view, so there is no sheet to open the PDF in.
        val error = send(messenger, prefix + "openPdfScreen", listOf("https://files.example/a.pdf")) as List<*>
        assertEquals(3, error.size)
        assertTrue(error[0] is String)
    }

    /** J66: native opens Flutter's rating screen; without a Dart handler the call fails as channel-error. */
    @Test
    fun nativeOpensTheRatingScreen() {
        val channel = BasicMessageChannel<Any?>(home.binaryMessenger(), "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openRatingScreen", StandardMessageCodec(), null)
        var opened = 0
        // Plays the Dart side: the handler counts calls and replies with the success shape, a list
        // holding null.
        channel.setMessageHandler { _, reply -> opened++; reply.reply(listOf(null)) }
        var result: Result<Unit>? = null
        FlutterBridge.instance.navigationApi.openRating(OpenRatingScreenHandler) { result = it }
        assertEquals(1, opened)
        assertTrue(result!!.isSuccess)

        // With the handler removed, nothing answers the channel, and the call must fail with a
        // PigeonError whose code is channel-error.
        channel.setMessageHandler(null)
        FlutterBridge.instance.navigationApi.openRating(OpenRatingScreenHandler) { result = it }
        assertEquals("channel-error", (result!!.exceptionOrNull() as PigeonError).code)
    }

    /** J67: a request Flutter hands over goes out through the app's HTTP client and comes back whole; a failed one answers the error triple. */
    @Test
    fun flutterSendsARequestThroughTheApp() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("pong"))
        server.start()
        val request = ApiPigeonRequestData2(1L, 7L, "GET", server.url("/ping").toString(), emptyMap(), ByteArray(0), false, false)
        val channel = BasicMessageChannel<Any?>(home.binaryMessenger(), "dev.flutter.pigeon.gtm.ApiPigeonNative.apiSend2", GtmMessageCodec, null)
        fun sendAndWait(): List<*> {
            var answer: Any? = null
            channel.send(listOf(request)) { answer = it }
            // Waits up to 100 rounds of 20 ms, about two seconds, pumping the main looper between
            // checks. If no answer arrives, casting null to a list fails the test.
            repeat(100) {
                if (answer == null) {
                    Thread.sleep(20)
                    ShadowLooper.idleMainLooper()
                }
            }
            return answer as List<*>
        }
        val response = sendAndWait()[0] as ApiPigeonResponseData2
        // Shutting the server down after the first answer is what makes the second send fail.
        server.shutdown()
        assertEquals(200L, response.statusCode)
        assertEquals("pong", String(response.bodyBytes))

        // The port is closed now: the request fails and Dart gets an encodable error.
        val error = sendAndWait()
        assertEquals("onFailure", error[0])
        assertTrue(error[2] is String)
    }
}
