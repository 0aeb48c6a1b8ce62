/*
 * Connects the Flutter booking screen and the app over pigeon message channels. Each incoming call
 * arrives on its own named channel as an argument list, is decoded and handed to a callback the
 * screen assigned, and is answered with a wrapped result or error. Outgoing calls are sent as
 * lists, and ChannelCallHandler receives the reply. There is one host API per engine, found
 * through of(), so each screen that assigns callbacks replaces the previous one's. Several setters
 * also push their callback into the app bridge or the method call handler.
 */
package app.di3

import app.di.factory.AppMethodCallHandler
import app.flutter.bridge.AppBridgeImpl
import app.flutter.bridge.ChannelCallHandler
import app.flutter.bridge.CreateConsultationCallback
import app.flutter.bridge.FlutterEngineHost
import app.flutter.bridge.MyRouterPigeonApi
import app.model4.Doctor
import app.navigation.BottomSheetBackstack
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import pigeon.PigeonResults

/**
 * The host API of the Flutter booking screen (AppointmentDateFragment): the calls that screen makes
 * into the app, one pigeon channel each on the engine showing it, and [flutterApi], the calls the app
 * makes into it. The screen assigns the callbacks each time its view is created. The doctor and the
 * age checks go on to the app bridge, whose consultation request reads them; the same engine carries
 * the app's method channel (AppMethodCallHandler), whose booked time reaches [onSaveAppointment].
 */
class AppointmentHostApi(
    engineHost: FlutterEngineHost,
    private val appBridge: AppBridgeImpl,
    private val methodCallHandler: AppMethodCallHandler,
) {
    /**
     * Every channel registered or sent on in this class uses this one messenger of the engine.
     */
    private val messenger: BinaryMessenger = engineHost.binaryMessenger()

    val flutterApi = AppointmentFlutterApi(messenger)

    /** The sheet the booking screen is on; the method channel reports its depth. */
    var bottomSheetBackstack: BottomSheetBackstack? = null
        set(value) {
            field = value
            // The handler gets a string copy of the history as it is at assignment. Later pushes
            // or pops show up only when the property is set again, and null gives an empty list.
            methodCallHandler.backstack = value?.getHistory<Any>()?.map { it.toString() }.orEmpty()
        }

    /**
     * These callbacks must be assigned before Flutter calls the matching method. An earlier call
     * throws UninitializedPropertyAccessException inside handle, which answers Flutter with an
     * error instead of crashing.
     */
    lateinit var onBackClick: () -> Unit
    lateinit var onCloseScreen: () -> Unit
    lateinit var onAddFiles: ((Result<Map<String, String>>) -> Unit) -> Unit
    /**
     * Takes three required numbers, a fourth that may be null, an optional list of day numbers,
     * and a reply for a Long or null.
     */
    lateinit var onRequestDate: (Long, Long, Long, Long?, List<Long>?, (Result<Long?>) -> Unit) -> Unit
    lateinit var onRemoveFile: (String) -> Boolean
    lateinit var onResetFiles: () -> Boolean
    /**
     * Gets args[0] of createConsultation and the request that the confirmation answers with a
     * Boolean.
     */
    lateinit var onApproveAppointment: (Long, (Boolean) -> Unit) -> Unit

    /**
     * The initializer sets the backing field without running the setter, so the bridge has no
     * doctor callback from this class until a screen assigns one.
     */
    var onDoctorInfo: () -> Doctor = { throw IllegalStateException("No doctor on the booking screen") }
        set(value) {
            field = value
            // The bridge's lambda calls the getter assigned here, and each new assignment installs
            // a fresh lambda.
            appBridge.consultationGetDoctorCallback = { value() }
        }

    /**
     * Like the doctor getter, the default false reaches the bridge only once a value is assigned,
     * and that holds for onUpdateAppointmentType too.
     */
    var onUpdateChild: () -> Boolean = { false }
        set(value) {
            field = value
            appBridge.consultationForChildCallback = { value() }
        }

    var onUpdateAppointmentType: () -> Boolean = { false }
        set(value) {
            field = value
            appBridge.consultationForAdultCallback = { value() }
        }

    /** Gets the booked time in seconds, from either booking path. */
    var onSaveAppointment: (Long) -> Unit = {}
        set(value) {
            field = value
            // Both booking paths, the bridge's consultation request and the method channel, end in
            // this same callback. The pigeon saveAppointment call below uses it as well.
            appBridge.consultationCreatedCallback = value
            methodCallHandler.consultationCreatedCallback = value
        }

    init {
        // Takes over the handler's method channel on this engine. Because of() builds one instance
        // per engine, this runs once for each engine.
        methodCallHandler.channel = MethodChannel(messenger, METHOD_CHANNEL).also {
            it.setMethodCallHandler(methodCallHandler)
        }
        // navBack and navClose reply null only after their callback has returned.
        handle("navBack") { _, reply -> onBackClick(); reply(Result.success(null)) }
        handle("navClose") { _, reply -> onCloseScreen(); reply(Result.success(null)) }
        // addFiles replies whenever the screen's callback calls back, which may be long after the
        // call arrives.
        handle("addFiles") { _, reply -> onAddFiles { reply(it) } }
        handle("requestDate") { args, reply ->
            @Suppress("UNCHECKED_CAST")
            val days = (args[4] as List<Number>?)?.map { it.toLong() }
            // A null in any of the three required positions throws NullPointerException, which
            // handle turns into an error reply.
            onRequestDate(long(args[0])!!, long(args[1])!!, long(args[2])!!, long(args[3]), days) { reply(it) }
        }
        // removeFile and resetFiles reply at once with the Boolean their callback returns.
        handle("removeFile") { args, reply -> reply(Result.success(onRemoveFile(args[0] as String))) }
        handle("resetFiles") { _, reply -> reply(Result.success(onResetFiles())) }
        // Asks the user to confirm the slot, then sends the consultation with the doctor.
        handle("createConsultation") { args, reply ->
            @Suppress("UNCHECKED_CAST")
            val request = CreateConsultationCallback(
                { reply(it) }, appBridge, long(args[1])!!, args[2] as List<String>, long(args[3])!!,
                args[4] as String, args[5] as String, long(args[0])!!,
            )
            // args[0] goes both into the request and to the confirmation. Answering Flutter is
            // left to CreateConsultationCallback, through the reply it holds.
            onApproveAppointment(long(args[0])!!, request)
        }
        // Calls the same onSaveAppointment that the bridge and the method channel get, then
        // replies null.
        handle("saveAppointment") { args, reply -> onSaveAppointment(long(args[0])!!); reply(Result.success(null)) }
    }

    /**
     * Widens any Number, Int or Long as decoded, to Long, and null stays null. A value that isn't
     * a number throws ClassCastException, which handle reports as an error.
     */
    private fun long(value: Any?): Long? = (value as Number?)?.toLong()

    /** Answers Flutter's [method] with the wrapped result, or with the error triple when it throws. */
    private fun handle(method: String, body: (List<Any?>, (Result<Any?>) -> Unit) -> Unit) {
        // One channel per method, named PREFIX plus the method name, for example
        // dev.flutter.pigeon.gtm.AppointmentHostApi.navBack.
        BasicMessageChannel(messenger, "$PREFIX$method", MyRouterPigeonApi.codec.value, null)
            .setMessageHandler { message, reply ->
                val answer: (Result<Any?>) -> Unit = { result ->
                    reply.reply(result.fold({ PigeonResults.wrapResult(it) }, { PigeonResults.wrapError(it) }))
                }
                try {
                    // A null message counts as an empty argument list, so reading any index of it
                    // throws and is reported as an error.
                    body(message as List<Any?>? ?: emptyList(), answer)
                } catch (e: Exception) {
                    // Catches only what body throws synchronously, such as a bad cast or a missing
                    // argument, and sends it as one error reply.
                    answer(Result.failure(e))
                }
            }
    }

    companion object {
        /**
         * These names must match the Flutter side exactly, or calls find no handler.
         */
        const val PREFIX = "dev.flutter.pigeon.gtm.AppointmentHostApi."
        const val METHOD_CHANNEL = "ru.lordavel.lanrovex/app"

        /**
         * Entries are only ever added, never removed, so each host API lives as long as the
         * process.
         */
        private val byEngine = HashMap<FlutterEngineHost, AppointmentHostApi>()

        /** The one host API on [engineHost]; the screen showing that engine assigns its callbacks. */
        fun of(engineHost: FlutterEngineHost, appBridge: AppBridgeImpl, methodCallHandler: AppMethodCallHandler) =
            synchronized(byEngine) {
                // Once an engine has its instance, the appBridge and methodCallHandler of later
                // calls are ignored.
                byEngine.getOrPut(engineHost) { AppointmentHostApi(engineHost, appBridge, methodCallHandler) }
            }
    }
}

/** The calls the app makes into the Flutter booking screen. */
class AppointmentFlutterApi(private val messenger: BinaryMessenger) {
    /** Hands the screen the doctor to book with, as JSON; null clears it. */
    fun updateDoctor(doctorJson: String?, callback: (Result<Unit>) -> Unit) {
        // A fresh channel object per call. The doctor JSON goes as a one-element list, and the
        // name lets ChannelCallHandler report which channel failed.
        val name = "dev.flutter.pigeon.gtm.AppointmentFlutterApi.updateDoctor"
        BasicMessageChannel(messenger, name, MyRouterPigeonApi.codec.value, null)
            .send(listOf(doctorJson), ChannelCallHandler(0, name, callback))
    }
}

/** The booking screen's host API, on the engine of the app's full-screen Flutter routes. */
val AppointmentViewModel.hostApi: AppointmentHostApi
    get() = AppointmentHostApi.of(myFlutterApp.flutterRouter.filesData, myHostApiTemplate, appMethodCallHandler)

/** The Flutter router of this engine. */
fun FlutterEngineHost.routerApi(): MyRouterPigeonApi = MyRouterPigeonApi(binaryMessenger())

/** Opens Flutter's booking route for the doctor (its JSON); Flutter's answer ends in [callback]. */
fun MyRouterPigeonApi.openDoctorAppointmentCreate(doctorId: String, doctorJson: String, callback: (Result<Unit>) -> Unit) {
    // Sends the id and the JSON in this order as the route's two arguments.
    val name = "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openDoctorAppointmentCreate"
    BasicMessageChannel(binaryMessenger, name, MyRouterPigeonApi.codec.value, null)
        .send(listOf(doctorId, doctorJson), ChannelCallHandler(0, name, callback))
}
