/*
 * Wraps one Flutter engine and what the app hangs on it. The engine is built lazily on first use
 * of engine or binaryMessenger. The host APIs, the XFile and PMP plugins and the apiSend2 channel
 * are registered first, and only then does the Dart entrypoint run. apiSend2 carries Flutter's
 * HTTP requests through the app's OkHttp client, and the router methods send calls into the Dart
 * router. The screen that shows the engine is kept in filePicker.
 */
package app.flutter.bridge

import android.content.Context
import androidx.fragment.app.Fragment
import app.flutter.plugin.FlutterPlugin
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import jalvenor.JalvenorApi
import jalvenor.JalvenorFlutterApi
import jalvenor.JalvenorFlutterApi2
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import pigeon.PigeonResults
import xfile.PmpPigeonPlugin
import xfile.XFilePlugin

/**
 * One Flutter engine of the app (home, events feed, full-screen routes), started once with the
 * host API and the plugins this app registers on it, and the navigation of the screen showing it.
 */
class FlutterEngineHost(val engineGroup: EngineGroupHolder, val engineId: String) {

    private val hostState: FlutterHostState
        get() = engineGroup.hostState

    /**
     * All engine hosts share the host state's scope.
     */
    val scope: CoroutineScope
        get() = hostState.scope

    lateinit var backstack: Backstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    var titleFormatter: (Int) -> String = { engineGroup.application.getString(it) }
    /**
     * The application until a screen sets its own.
     */
    var context: Context = engineGroup.application

    /** The screen showing this engine now; it picks files for Flutter. */
    var filePicker: FilePickerFragment? = null

    val xFilePlugin: XFilePlugin by lazy { XFilePlugin(scope, hostState.okHttpClient, hostState.endpointManager) }

    val pmpPlugin: PmpPigeonPlugin by lazy { PmpPigeonPlugin(hostState.endpointManager) }

    /**
     * Built once, on first read; later reads return the same engine.
     */
    val engine: FlutterEngine by lazy {
        val engine = FlutterEngine(engineGroup.application)
        val messenger: BinaryMessenger = engine.dartExecutor
        // The app bridge serves both the main host API and the consultations cancel channel.
        MyHostApiTemplate.setUp(messenger, hostState.myHostFlutterApp)
        JalvenorApi.setUp(messenger, JalvenorFlutterApi2(engineGroup.application, JalvenorFlutterApi(messenger)))
        ConsultationsHostApi.setUp(messenger, ConsultationsHostApi(hostState.myHostFlutterApp))
        // The plugin's context and resolver are set before it attaches to the engine.
        xFilePlugin.context = engineGroup.application
        xFilePlugin.contentResolver = engineGroup.application.contentResolver
        // Flutter's file picks go to the screen showing this engine; with no such screen, the call
        // fails at once.
        xFilePlugin.openFileSelectorBottomSheetCB = { _, callback ->
            filePicker?.openFilePicker(true, callback)
                ?: callback(Result.failure(IllegalStateException("No screen shows engine $engineId")))
        }
        val binding = FlutterPlugin.FlutterPluginBinding(engineGroup.application, messenger, engine.renderer, null)
        xFilePlugin.onAttachedToEngine(binding)
        pmpPlugin.onAttachedToEngine(binding)
        // The message is a list whose first item is the request; each answer is wrapped as a
        // pigeon result or error.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.gtm.ApiPigeonNative.apiSend2", GtmMessageCodec, null)
            .setMessageHandler { message, reply ->
                val request = (message as List<Any?>)[0] as ApiPigeonRequestData2
                apiSend2(request) { result ->
                    reply.reply(result.fold({ PigeonResults.wrapResult(it) }, { PigeonResults.wrapError(it) }))
                }
            }
        // Runs last, so every channel above has a handler before Dart code can call it.
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        engine
    }

    /**
     * Sends a request Flutter hands over with the app's HTTP client. A streamed response body goes
     * to Flutter in chunks on the request's own channel, which also takes "cancel".
     */
    fun apiSend2(request: ApiPigeonRequestData2, callback: (Result<ApiPigeonResponseData2>) -> Unit) {
        // OkHttp rejects a body on GET and HEAD and requires one for methods such as POST, so
        // every other method sends the given bytes, even when there are none.
        val body = if (request.method == "GET" || request.method == "HEAD") null else request.bodyBytes.toRequestBody()
        val builder = Request.Builder().url(request.url).method(request.method, body)
        // Headers with a null name or value are skipped; addHeader keeps repeated names.
        request.headers.forEach { (name, value) -> if (name != null && value != null) builder.addHeader(name, value) }
        val call = hostState.okHttpClient.newCall(builder.build())
        // One channel per request, for example id 7 gives ".../apiSend2/7", so a cancel reaches
        // the right call.
        val channel = MethodChannel(binaryMessenger(), "dev.flutter.pigeon.gtm.ApiPigeonNative.apiSend2/${request.id}")
        channel.setMethodCallHandler(CancelCallHandler(call, this))
        // The call runs asynchronously on OkHttp's dispatcher; its outcome goes to
        // HttpCallbackAdapter with the callback and the request's channel.
        call.enqueue(HttpCallbackAdapter(this, callback, request, channel))
    }

    /** Runs when Flutter closes the screen it shows on this engine (navClose). */
    var onDismiss: () -> Unit = {}

    /** Runs a call into this engine's Flutter router (OpenRatingScreenHandler, OpenStoryHandler, ...). */
    fun attach(callback: (Result<Unit>) -> Unit, call: (MyRouterPigeonApi, (Result<Unit>) -> Unit) -> Unit) =
        call(MyRouterPigeonApi(binaryMessenger()), callback)

    /** Asks this engine's Flutter router to [method] with [args]; its answer ends in [callback]. */
    private fun sendToRouter(method: String, args: List<Any?>?, callback: (Result<Unit>) -> Unit) {
        // The channel name ends in the Dart router's method name, for example openSurveyList.
        val channelName = "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.$method"
        BasicMessageChannel(binaryMessenger(), channelName, MyRouterPigeonApi.codec.value, null)
            .send(args, ChannelCallHandler(0, channelName, callback))
    }

    fun openSurveyList(callback: (Result<Unit>) -> Unit) = sendToRouter("openSurveyList", null, callback)

    fun observeLogin(monitoringId: String, callback: (Result<Unit>) -> Unit) =
        sendToRouter("observeLogin", listOf(monitoringId), callback)

    fun observeNavigation(monitoringId: String, consultationId: String, callback: (Result<Unit>) -> Unit) =
        sendToRouter("observeNavigation", listOf(monitoringId, consultationId), callback)

    fun sendCallback(monitoringId: String, consultationId: String, callback: (Result<Unit>) -> Unit) =
        sendToRouter("sendCallback", listOf(monitoringId, consultationId), callback)

    /** Hands Flutter the tokens the app holds now. */
    fun requestResult(callback: (Result<AuthTokenData>) -> Unit) {
        val token = hostState.authDataSource.accessToken
        val refreshToken = hostState.authDataSource.refreshToken
        callback(
            if (token != null && refreshToken != null) Result.success(AuthTokenData(token, refreshToken, false))
            else Result.failure(IllegalStateException("No tokens stored"))
        )
    }

    /**
     * Reading engine here builds and starts the engine if nothing has done so yet.
     */
    fun binaryMessenger(): BinaryMessenger = engine.dartExecutor

    /** A new screen of [fragmentClass] that shows this engine. */
    fun buildFragment(fragmentClass: Class<out Fragment>): Fragment =
        fragmentClass.getDeclaredConstructor().newInstance()
}
