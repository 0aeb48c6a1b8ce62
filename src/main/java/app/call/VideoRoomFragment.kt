/*
 * Runs a call screen on a Janus videoroom. onViewCreated reads the call arguments, sets the
 * ringing or dialing state, asks for camera and microphone permission and wires the audio-route
 * flows. Once connectJanus creates the client, Janus events come back through janusCallbacks.
 * These callbacks join the room as a publisher, send an SDP offer, and open a separate subscriber
 * peer connection for each remote publisher. Remote video arrives through PeerObserver and
 * RemoteFeedListener and is appended to videoItems. The Compose CallScreen renders videoItems
 * together with the callState, route, rotation and mute flows. release tears everything down once,
 * guarded by callEnded, and the hang-up paths pair it with startCallTimeout and finishHost.
 */
package app.call

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import android.Manifest
import app.publisher.Publisher
import app.janus.AttachTransaction
import app.janus.JanusClient
import app.janus.VideoItem
import logging.Logger.info
import app.data.CallType
import app.room.VideoRoom
import app.sensor.ProximityController
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import com.karumi.dexter.Dexter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.janus.network.models.IceServer
import ru.taltevik.janus.receivers.NotificationBroadcastReceiver
import ru.taltevik.janus.services.ScreenRecorderService
import ru.taltevik.janus.ui.HeadphonesStateProvider
import java.math.BigInteger
import ru.lordavel.lanrovex.App
import javax.inject.Inject
import kotlin.math.ln

class VideoRoomFragment : BaseFragment() {

    // Janus client for managing WebRTC communication
    var janusClient: JanusClient? = null

    // Room and publisher management
    lateinit var room: VideoRoom
    /**
     * Set by onAttached and cleared by onDetached. While it is null, OfferSdpObserver drops the
     * created offer instead of sending a publish request.
     */
    var publisherHandleId: BigInteger? = null

    // User display name and connection details
    var displayName: String = ""
    /**
     * Must be assigned before the publisher handle attaches, because onAttached reads it directly.
     * It is also copied to the client so that subscriber joins in onSubscribeAttached send the
     * same pin.
     */
    lateinit var pin: String

    // Call management
    var incomingCall = false
    /**
     * Read from the fragment arguments in onViewCreated. Its call type chooses the default audio
     * route, and CallScreen falls back to it until the view model's live data has a value.
     */
    lateinit var callInfoPayload: CallInfoPayload
    /**
     * answerCall reads this directly. startCallTimeout checks isInitialized first, so hanging up
     * before the arguments were read does nothing on the server side.
     */
    lateinit var callId: String
    /**
     * Together with incomingCall on API 26 and later, this makes onViewCreated dismiss the call
     * notification and stop the view model's ringing.
     */
    var answeredFromNotification = false

    /**
     * Injected in onCreate and added as an observer of the view lifecycle. Its headset and
     * bluetooth flows rebuild audioRoutes.
     */
    @Inject
    lateinit var headphonesStateProvider: HeadphonesStateProvider

    /**
     * Injected in onCreate before the lazy viewModel delegate first uses it, so nothing may read
     * viewModel earlier than that.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Its sensor listener is registered in onResume and unregistered in onPause. The audio route
     * and answerCall switch it active only when sound plays through the earpiece.
     */
    var proximityController: ProximityController? = null
    /**
     * Used only on devices below API 26. stopRingtone stops and releases it, and either release or
     * the first remote video stream calls stopRingtone there.
     */
    var ringtonePlayer: MediaPlayer? = null
    /**
     * Stopped, released and nulled when the first remote video stream arrives or in release,
     * whichever comes first.
     */
    var dialTonePlayer: MediaPlayer? = null
    /**
     * Stopped, released and nulled together with dialTonePlayer.
     */
    var ringbackPlayer: MediaPlayer? = null
    var auxPlayer: MediaPlayer? = null
    /**
     * Its pending callbacks are removed at the start of release.
     */
    var callbackHandler: Handler? = null
    /**
     * Makes release run its teardown only once. After release it also stops startCallTimeout from
     * launching another stop request.
     */
    var callEnded = false

    /**
     * Registered in onCreate. The screen-share button launches the system capture-consent intent
     * through it.
     */
    var permissionLauncher: ActivityResultLauncher<Intent>? = null

    // Janus server configuration
    lateinit var JANUS_URL: String
    /**
     * Turned into WebRTC ICE servers in createPeerConnection; username and credential are each
     * optional.
     */
    val iceServers = ArrayList<IceServer>()

    // WebRTC components
    lateinit var peerConnectionFactory: PeerConnectionFactory
    /**
     * The publisher connection. onMessage and onTrickle use it without an isInitialized check, so
     * it must be assigned before the room reports "joined" or sends trickle candidates.
     */
    lateinit var peerConnection: PeerConnection
    var audioTrack: AudioTrack? = null
    var videoTrack: VideoTrack? = null
    /**
     * Replaced by setVideoCapturer. The camera-switch button works only while it holds a
     * CameraVideoCapturer.
     */
    lateinit var videoCapturer: VideoCapturer
    /**
     * setVideoCapturer passes its capturerObserver to each new capturer, so it must be initialized
     * before any capturer is set.
     */
    lateinit var videoSource: VideoSource
    /**
     * Gives the capture thread. setVideoCapturer posts startCapture to this helper's handler.
     */
    lateinit var surfaceTextureHelper: SurfaceTextureHelper

    /**
     * Created in onViewCreated after the argument checks. onPause and onResume test isInitialized
     * because onViewCreated returns early when arguments are missing.
     */
    lateinit var orientationEventListener: OrientationEventListener
    /**
     * Created once, on first access. It is passed to CallScreen so all renderers share one EGL
     * context.
     */
    val eglBaseContext: EglBase.Context by lazy { EglBase.create().eglBaseContext }
    /**
     * True when the device reports a default proximity sensor; it is evaluated on first read.
     */
    val hasProximitySensor by lazy {
        (requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            .getDefaultSensor(Sensor.TYPE_PROXIMITY) != null
    }
    /**
     * On API 31 and later the default vibrator comes from VibratorManager; older releases use the
     * legacy vibrator service.
     */
    val vibrator: Vibrator by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val manager =
                requireContext().applicationContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            manager.defaultVibrator
        } else {
            requireContext().applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
    /**
     * Used for audio focus, route switching, communication mode and the restore done in release.
     */
    val audioManager by lazy { requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Remote video tiles shown by CallScreen. Each change builds a new list and assigns it back
     * whole, and release iterates the current value to close the connections.
     */
    val videoItems = MutableStateFlow<List<VideoItem>>(emptyList())
    /**
     * Receives every Janus event for both the publisher handle and the subscriber handles. The
     * handleId arguments are mostly not used to tell the handles apart.
     */
    val janusCallbacks = object : JanusClient.Callbacks {
        // Registers an AttachTransaction under a random transaction id before sending the attach
        // request, so the reply to the videoroom plugin attach can be matched to it.
        override fun onCreateSession(sessionId: BigInteger) {
            val client = janusClient
            if (client != null) {
                val transaction = JanusClient.randomTransaction()
                client.transactions[transaction] = AttachTransaction(client)
                try {
                    val request = JSONObject()
                    request.put("janus", "attach")
                    request.put("transaction", transaction)
                    request.put("plugin", "janus.plugin.videoroom")
                    request.put("session_id", client.sessionId)
                    // A null socket throws here, and the broad catch only prints it, so no attach
                    // request is sent.
                    client.socket!!.send(request.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onDestroySession(sessionId: BigInteger) {
        }

        override fun onClose() {
            info("onClosed")
        }

        // Dispatches videoroom replies by the "videoroom" field: joined, event, and attached with
        // a subscriber offer.
        override fun onMessage(
            sender: BigInteger,
            handleId: BigInteger,
            msg: JSONObject,
            jsep: JSONObject?,
        ) {
            // Messages without a videoroom field, such as other plugin data, are ignored.
            if (!msg.has("videoroom")) return
            try {
                val event = msg.getString("videoroom")
                // Our publisher join succeeded. The offer is started first, then publishers
                // already in the room are subscribed. A reply without a "publishers" array throws
                // after the offer was started, and the catch only prints it.
                if ("joined" == event) {
                    val connection = peerConnection
                    val callback = OfferSdpObserver(this@VideoRoomFragment)
                    val constraints = MediaConstraints()
                    // The offer is wrapped with OfferSdpObserver, whose onOffer sends the publish
                    // request with that SDP.
                    connection.createOffer(OfferDescriptionObserver(connection, callback), constraints)
                    val publishers = msg.getJSONArray("publishers")
                    subscribeToPublishers(publishers)
                } else if ("event" == event) {
                    // The reply to our publish: the jsep carries the server's answer, which
                    // completes negotiation on the publisher connection.
                    if (msg.has("configured") && msg.getString("configured") == "ok" && jsep != null) {
                        val sdp = jsep.getString("sdp")
                        peerConnection.setRemoteDescription(
                            RemoteSdpObserver(),
                            SessionDescription(SessionDescription.Type.ANSWER, sdp)
                        )
                    } else if (msg.has("unpublished")) {
                        msg.getLong("unpublished")
                    } else if (msg.has("leaving")) {
                        // Example: leaving "42" removes publisher 42 from the room and every tile
                        // whose userId is 42. A tile whose userId is null never matches.
                        synchronized(videoItems.value) {
                            val leavingId = BigInteger(msg.getString("leaving"))
                            val publisherIterator = room.publishers.iterator()
                            while (publisherIterator.hasNext()) {
                                if (publisherIterator.next().id == leavingId) {
                                    publisherIterator.remove()
                                }
                            }
                            val list = videoItems.value.toMutableList()
                            val itemIterator = list.iterator()
                            while (itemIterator.hasNext()) {
                                if (leavingId == itemIterator.next().userId) {
                                    itemIterator.remove()
                                    info("videoItemList.size() = " + list.size)
                                }
                            }
                            // Assigning a new list publishes the removal to CallScreen collectors.
                            videoItems.value = list.toList()
                        }
                    } else if (msg.has("publishers")) {
                        // Publishers that join later arrive in an event and go through the same
                        // subscribe path as those in the joined reply.
                        val publishers = msg.getJSONArray("publishers")
                        subscribeToPublishers(publishers)
                    } else if (msg.has("started") && msg.getString("started") == "ok") {
                        info("subscription started ok")
                    }
                } else if ("attached" == event && jsep != null) {
                    info("attached")
                    val sdp = jsep.getString("sdp")
                    val feedId = BigInteger(msg.getString("id"))
                    val display = msg.getString("display")
                    // Null when the feed was not added to room.publishers. The value is passed on
                    // to AnswerSdpCallback unchecked.
                    val publisher = room.findPublisher(feedId)
                    val videoItem = VideoItem()
                    val connection = createPeerConnection(
                        RemoteFeedListener(this@VideoRoomFragment, sender, videoItem, feedId, display)
                    )
                    videoItem.peerConnection = connection
                    // createPeerConnection returns null when the factory cannot build a
                    // connection. The feed is then left without a connection and nothing is
                    // reported.
                    if (connection != null) {
                        connection.setRemoteDescription(
                            AnswerSdpObserver(this@VideoRoomFragment, connection, publisher),
                            SessionDescription(SessionDescription.Type.OFFER, sdp)
                        )
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onDetached(handleId: BigInteger) {
            // With the handle cleared, a later offer is no longer published.
            publisherHandleId = null
        }

        // The publisher handle is ready. Joining the room as publisher with the display name and
        // pin leads to the "joined" reply handled in onMessage.
        override fun onAttached(handleId: BigInteger?) {
            info("onAttached")
            publisherHandleId = handleId
            val client = janusClient
            if (client != null) {
                val roomId = room.id
                val display = displayName
                val roomPin = pin
                // Stored on the client so subscriber joins can send the same pin without reading
                // this fragment's field.
                client.pin = roomPin
                val request = JSONObject()
                val body = JSONObject()
                try {
                    body.putOpt("display", display)
                    body.putOpt("ptype", "publisher")
                    body.putOpt("request", "join")
                    body.putOpt("room", roomId)
                    body.putOpt("pin", roomPin)
                    request.put("body", body)
                    request.putOpt("janus", "message")
                    request.putOpt("transaction", JanusClient.randomTransaction())
                    request.putOpt("session_id", client.sessionId)
                    request.putOpt("handle_id", handleId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                client.socket!!.send(request.toString())
            }
        }

        // Every candidate goes to the publisher connection whatever handleId says. A payload with
        // "completed" marks the end of the server's candidates and adds nothing.
        override fun onTrickle(handleId: BigInteger, candidate: JSONObject) {
            try {
                if (!candidate.has("completed")) {
                    peerConnection.addIceCandidate(
                        IceCandidate(
                            candidate.getString("sdpMid"),
                            candidate.getInt("sdpMLineIndex"),
                            candidate.getString("candidate")
                        )
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // A subscriber handle was attached for feedId. Its handle id is stored on the publisher so
        // AnswerSdpCallback can later send start on it. The join as subscriber carries the
        // client's private_id and the feed to receive. Feeds not found in the room are dropped
        // silently.
        override fun onSubscribeAttached(handleId: BigInteger?, feedId: BigInteger) {
            val publisher = room.findPublisher(feedId)
            if (publisher != null) {
                publisher.handleId = handleId
                val client = janusClient
                if (client != null) {
                    val roomId = room.id
                    val request = JSONObject()
                    val body = JSONObject()
                    try {
                        body.putOpt("ptype", "subscriber")
                        body.putOpt("request", "join")
                        body.putOpt("room", roomId)
                        body.putOpt("pin", client.pin)
                        body.putOpt("private_id", client.privateId)
                        body.putOpt("feed", feedId)
                        request.put("body", body)
                        request.putOpt("janus", "message")
                        request.putOpt("transaction", JanusClient.randomTransaction())
                        request.putOpt("session_id", client.sessionId)
                        request.putOpt("handle_id", handleId)
                    } catch (e: JSONException) {
                        info("e = %s", e.message)
                        e.printStackTrace()
                    }
                    client.socket!!.send(request.toString())
                }
            }
        }

        override fun onError(error: String) {
        }
    }
    /**
     * Added to the activity's back dispatcher in onResume, tied to the view lifecycle.
     */
    val backPressCallback = BackPressCallback()

    // UI state management
    val audioRoutes =
        MutableStateFlow(arrayOf(AudioOutputType.SPEAKERPHONE, AudioOutputType.PHONE))
    /**
     * Changing this re-runs the route collector in onViewCreated, which either applies the route
     * or replaces it with a fallback.
     */
    val selectedAudioRoute = MutableStateFlow(AudioOutputType.PHONE)
    /**
     * NONE until onViewCreated sets RINGING for incoming calls or DIALING for outgoing ones.
     * answerCall moves it to ANSWERED.
     */
    val callState = MutableStateFlow(CallState.NONE)
    /**
     * Fed by the orientation listener in quarter-turn steps.
     */
    val rotation = MutableStateFlow(VideoRotation.ROTATION_0)
    val audioEnabled = MutableStateFlow(true)
    /**
     * Compose state read directly by CallScreen. It starts true only for video calls and is also
     * toggled by the camera button and screen sharing.
     */
    val cameraEnabled = mutableStateOf(false)
    val screenSharing = mutableStateOf(false)
    /**
     * Any messages still posted to it are dropped in onDestroyView.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    val viewModel: VideoRoomViewModel by viewModels { viewModelFactory }

    /**
     * Injection has to come first, because viewModel and headphonesStateProvider depend on it. The
     * result launcher is registered here, during creation, as activity-result registration
     * requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.injectHeadphonesState(this)

        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Only an accepted consent replaces the camera with a screen capturer. A
                    // cancelled dialog leaves the current capturer running.
                    val screenCapturerAndroid =
                        ScreenCapturerAndroid(result.data, ScreenCaptureCallback())
                    setVideoCapturer(screenCapturerAndroid)
                    videoTrack?.setEnabled(true)
                    cameraEnabled.value = false
                    screenSharing.value = true
                }
            }
    }

    /**
     * Builds the Compose UI. Each lambda passed to CallScreen maps one control, in order: answer,
     * hang up, mute, toggle controls, camera, switch camera, screen share and route choice.
     */
    @SuppressLint("NewApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(this, requireContext())
        view.setContent {
            // These reads make CallScreen recompose whenever the route, tiles, payload, state,
            // status text, rotation or mute flag changes.
            val audioRoute by selectedAudioRoute.collectAsState()
            val controlsVisible = remember { mutableStateOf(true) }
            val items by videoItems.collectAsState()
            val payload by viewModel.callInfoLiveData.observeAsState()
            val state by callState.collectAsState()
            val statusText by viewModel.errorMessage.observeAsState()
            val currentRotation by rotation.collectAsState()
            val audioOn by audioEnabled.collectAsState()
            CallScreen(
                eglBaseContext,
                state,
                statusText,
                payload ?: callInfoPayload,
                audioRoute,
                cameraEnabled.value,
                controlsVisible,
                screenSharing,
                audioOn,
                items,
                { answerCall() },
                {
                    // Hang-up order: ask the view model to stop the call on the server, tear down
                    // local media and connections, then finish the host activity.
                    startCallTimeout()
                    release()
                    finishHost()
                },
                {
                    // Mute disables the local audio track without removing it, so unmuting needs
                    // no renegotiation.
                    val enabled = !audioEnabled.value
                    audioTrack?.setEnabled(enabled)
                    audioEnabled.value = enabled
                },
                { controlsVisible.value = !controlsVisible.value },
                {
                    // Only the track is disabled, and the capturer keeps running. A screen capture
                    // toggled off here stays disabled the same way.
                    val enabled = !cameraEnabled.value
                    videoTrack?.setEnabled(enabled)
                    cameraEnabled.value = enabled
                },
                { (videoCapturer as? CameraVideoCapturer)?.switchCamera(null) },
                {
                    // Launches the system consent dialog. The result is handled by the launcher
                    // registered in onCreate.
                    val manager =
                        requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    permissionLauncher?.launch(manager.createScreenCaptureIntent())
                },
                { route: AudioOutputType -> selectedAudioRoute.value = route },
                currentRotation,
                incomingCall,
            )
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears every pending message and runnable on the main handler so none runs after the
        // view is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Sensor updates stop while the screen is paused and are registered again in onResume.
        proximityController?.let { it.sensorManager.unregisterListener(it) }
        if (::orientationEventListener.isInitialized) {
            orientationEventListener.disable()
        }
    }

    override fun onResume() {
        super.onResume()
        proximityController?.let {
            it.sensorManager.registerListener(
                it,
                it.sensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        // Bound to viewLifecycleOwner, so the dispatcher removes it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        if (::orientationEventListener.isInitialized) {
            orientationEventListener.enable()
        }
    }

    /**
     * Order matters: arguments are read before any state is set, a declined call exits before
     * permissions or audio focus are requested, and the route collectors start last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(headphonesStateProvider)

        // A missing bundle, payload or call id returns before the state, listener or collectors
        // are set up, which leaves the screen in CallState.NONE.
        val arguments = arguments ?: return

        // Initialize call parameters from arguments
        incomingCall = arguments.getBoolean("ARG_INCOMING", false)
        callInfoPayload = arguments.getParcelable<CallInfoPayload>("ARG_CALL_INFO_PAYLOAD") ?: return
        callId = arguments.getString("ARG_CALL_ID") ?: return
        answeredFromNotification = arguments.getBoolean("ARG_ANSWERED_FROM_NOTIFICATION")
        // Incoming calls start ringing and outgoing calls start dialing. Either way CallScreen
        // shows the state at once.
        callState.value = if (incomingCall) CallState.RINGING else CallState.DIALING

        // Initialize video settings
        val isVideoCall =
            callInfoPayload.callType == CallType.Video
        cameraEnabled.value = isVideoCall

        // Setup device rotation listener
        orientationEventListener = object : OrientationEventListener(requireContext()) {
            override fun onOrientationChanged(orientation: Int) {
                // A negative value means the orientation is unknown, for example when the device
                // lies flat, so the last rotation is kept.
                if (orientation < 0) return
                // Example: 100 degrees gives ROTATION_90, 200 gives ROTATION_180, 300 gives
                // ROTATION_270, and both 30 and 330 give ROTATION_0.
                rotation.value = when (orientation) {
                    in 45..134 -> VideoRotation.ROTATION_90
                    in 135..224 -> VideoRotation.ROTATION_180
                    in 225..314 -> VideoRotation.ROTATION_270
                    else -> VideoRotation.ROTATION_0
                }
            }
        }

        // Handle incoming call from notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && incomingCall && answeredFromNotification) {
            dismissNotification()
            viewModel.stopRinging()
        }

        // "Отмена" on the call notification declines the call as the screen's own hang-up does.
        if (arguments.getBoolean("ARG_DECLINED_FROM_NOTIFICATION")) {
            // The same hang-up sequence as the screen's button, then an early return so no
            // permission or audio focus is requested.
            startCallTimeout()
            release()
            finishHost()
            return
        }

        // The grant results are handled by PermissionListener. Errors from the permission request
        // are ignored.
        Dexter.withActivity(requireActivity()).withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .withListener(PermissionListener(this)).withErrorListener { }.check()

        // API 26 and later request focus with a builder request that has no listener. Older
        // releases use the deprecated call with AudioFocusListener on the system stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build()
            )
        } else {
            @Suppress("deprecation")
            audioManager.requestAudioFocus(
                AudioFocusListener(),
                AudioManager.STREAM_SYSTEM,
                AudioManager.AUDIOFOCUS_GAIN,
            )
        }

        // Available audio routes follow the connected headset and bluetooth devices
        collectLifecycleFlow(
            combine(
                headphonesStateProvider.headsetConnected,
                headphonesStateProvider.bluetoothConnected
            ) { headset, bluetooth -> Pair(headset, bluetooth) }
        ) { (headsetConnected, bluetoothConnected) ->
            audioRoutes.value = arrayOf(
                AudioOutputType.SPEAKERPHONE,
                if (headsetConnected) AudioOutputType.HEADSET else AudioOutputType.PHONE,
                if (bluetoothConnected) AudioOutputType.BLUETOOTH else null
            ).filterNotNull().toTypedArray()
        }

        // Falls back to a default route when the selected one disappears, otherwise applies it
        collectLifecycleFlow(
            combine(audioRoutes, selectedAudioRoute) { routes, selected -> Pair(routes, selected) }
        ) { (routes, selected) ->
            val route = if (selected in routes) {
                // Example: with bluetooth selected during an audio call and the device then
                // disconnected, routes become speaker and phone. BLUETOOTH is no longer listed, so
                // the call falls back to PHONE.
                selected
            } else if (callInfoPayload.callType == CallType.Video) {
                // Video calls fall back to the speaker even when a wired headset is listed.
                AudioOutputType.SPEAKERPHONE
            } else if (AudioOutputType.HEADSET in routes) {
                AudioOutputType.HEADSET
            } else {
                AudioOutputType.PHONE
            }
            // A fallback only writes the new value. That write re-runs this collector with
            // selected equal to route, and the second pass applies it, so the audio manager is
            // changed once per route.
            if (route != selected) {
                selectedAudioRoute.value = route
            } else {
                // Each applied route sets the volume keys to the voice-call stream and puts the
                // audio manager in communication mode.
                requireActivity().volumeControlStream = AudioManager.STREAM_VOICE_CALL
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                when (route) {
                    AudioOutputType.SPEAKERPHONE -> {
                        // Leaving bluetooth for another route first stops SCO, or audio would stay
                        // on the headset link.
                        if (audioManager.isBluetoothScoOn) {
                            audioManager.stopBluetoothSco()
                            audioManager.isBluetoothScoOn = false
                        }
                        audioManager.isSpeakerphoneOn = true
                        // The proximity sensor is active only on the earpiece route, where the
                        // phone is held to the ear.
                        proximityController?.setActive(false)
                    }

                    AudioOutputType.PHONE -> {
                        if (audioManager.isBluetoothScoOn) {
                            audioManager.stopBluetoothSco()
                            audioManager.isBluetoothScoOn = false
                        }
                        audioManager.isSpeakerphoneOn = false
                        proximityController?.setActive(true)
                    }

                    AudioOutputType.HEADSET -> {
                        if (audioManager.isBluetoothScoOn) {
                            audioManager.stopBluetoothSco()
                            audioManager.isBluetoothScoOn = false
                        }
                        audioManager.isSpeakerphoneOn = false
                        proximityController?.setActive(false)
                    }

                    AudioOutputType.BLUETOOTH -> {
                        // SCO is started before the speaker is turned off, and the proximity
                        // sensor is not used on this route.
                        audioManager.startBluetoothSco()
                        audioManager.isBluetoothScoOn = true
                        audioManager.isSpeakerphoneOn = false
                        proximityController?.setActive(false)
                    }
                }
            }
        }
    }

    /**
     * Called from RemoteFeedListener.onAddStream. It does not look for an existing item with the
     * same userId, so a second video stream from one feed adds a second tile.
     */
    fun addVideoItem(userId: BigInteger?, display: String?, videoItem: VideoItem) {
        videoItem.userId = userId
        videoItem.display = display
        val list = videoItems.value.toMutableList()
        list.add(videoItem)
        videoItems.value = list.toList()
        info("videoItemList.size() = " + videoItems.value.size)
        for (item in videoItems.value) {
            info("userId = ${item.userId}, display = ${item.display}")
        }
    }

    /**
     * Builds a WebRTC ICE server list from iceServers and attaches the given listener through
     * PeerObserver. The listener may be null, and peerConnectionFactory must already be
     * initialized.
     */
    fun createPeerConnection(listener: PeerListener?): PeerConnection? {
        val servers: MutableList<PeerConnection.IceServer> = ArrayList()
        for (server in iceServers) {
            val builder = PeerConnection.IceServer.builder(server.url)
            val username = server.username
            if (username != null) {
                builder.setUsername(username)
            }
            val credential = server.credential
            if (credential != null) {
                builder.setPassword(credential)
            }
            val iceServer = builder.createIceServer()
            servers.add(iceServer)
        }
        return peerConnectionFactory.createPeerConnection(servers, PeerObserver(listener))
    }


    // Resource cleanup and call termination
    fun release() {
        // A second call, for example when declining and the hang-up button both run, returns here
        // without touching disposed objects.
        if (callEnded) return
        callEnded = true

        callbackHandler?.removeCallbacksAndMessages(null)

        // Stop call-related resources
        if (incomingCall) {
            // Below API 26 ringing is the local ringtone and vibrator. From API 26 it belongs to
            // the view model.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                stopRingtone()
                vibrator.cancel()
            } else {
                viewModel.stopRinging()
            }
        } else {
            // For outgoing calls both tone players are stopped and released, and the null checks
            // make this harmless if the first remote stream already did it.
            dialTonePlayer?.stop()
            dialTonePlayer?.release()
            dialTonePlayer = null
            ringbackPlayer?.stop()
            ringbackPlayer?.release()
            ringbackPlayer = null
        }

        // Cleanup WebRTC resources
        proximityController?.setActive(false)
        // The capturer is stopped and disposed before the texture helper it captures into.
        if (::videoCapturer.isInitialized) {
            videoCapturer.stopCapture()
            videoCapturer.dispose()
        }
        if (::surfaceTextureHelper.isInitialized) {
            surfaceTextureHelper.dispose()
        }
        janusClient?.let { client ->
            client.running = false
            client.thread?.interrupt()
            client.socket?.webSocket?.close(1000, "manual close")
            client.socket?.webSocket = null
            client.socket = null
        }

        // Cleanup video streams
        videoItems.value.forEach {
            // Each remote feed's connection, track and renderer is released, but the list itself
            // is kept.
            it.peerConnection?.close()
            it.videoTrack?.dispose()
            it.videoTrack = null
            it.surfaceViewRenderer?.release()
        }

        // Cleanup the publisher connection and local media
        if (::peerConnection.isInitialized) {
            // The publisher connection, local audio track and video source are closed before the
            // factory that created them is disposed.
            peerConnection.close()
        }
        audioTrack?.dispose()
        audioTrack = null
        if (::videoSource.isInitialized) {
            videoSource.dispose()
        }
        if (::peerConnectionFactory.isInitialized) {
            peerConnectionFactory.dispose()
        }

        // Restores the normal audio mode, turns off the speaker and stops any bluetooth SCO link
        // started for the call.
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
        if (audioManager.isBluetoothScoOn) {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        }

        // Sent even when no screen share was active.
        stopScreenRecording()
    }

    /**
     * Sends an explicit broadcast with no action to the notification receiver.
     */
    fun dismissNotification() {
        val intent = Intent(requireContext(), NotificationBroadcastReceiver::class.java)
        requireActivity().sendBroadcast(intent)
    }

    /**
     * With this pattern the device waits 500 ms, then vibrates 500 ms. Repeat index 0 loops until
     * cancel, and the cancel call first stops any pattern already running.
     */
    fun startVibration() {
        vibrator.cancel()
        val pattern = longArrayOf(500, 500)
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0))
            } else {
                @Suppress("deprecation") vibrator.vibrate(pattern, 0)
            }
        }
    }

    fun stopRingtone() {
        ringtonePlayer?.stop()
        ringtonePlayer?.release()
        ringtonePlayer = null
    }

    /**
     * Asks the recorder service to stop through an action on its start intent. This runs on every
     * release.
     */
    fun stopScreenRecording() {
        val context = requireContext()
        context.startService(
            Intent(
                requireContext(),
                ScreenRecorderService::class.java
            ).setAction("STOP_SERVICE_ACTION")
        )
    }

    fun finishHost() {
        requireActivity().finish()
    }

    /**
     * Exposed to Java as switchVideoCapturer. The old capturer is stopped and disposed before the
     * new one is initialized. surfaceTextureHelper and videoSource must already be initialized. A
     * null capturer only stops the current one.
     */
    @JvmName("switchVideoCapturer")
    fun setVideoCapturer(capturer: VideoCapturer?) {
        try {
            if (::videoCapturer.isInitialized) {
                videoCapturer.stopCapture()
                videoCapturer.dispose()
            }
            if (capturer != null) {
                videoCapturer = capturer
                capturer.initialize(
                    surfaceTextureHelper,
                    requireContext(),
                    videoSource.capturerObserver,
                )
                // Capture is started on the texture helper's thread, not on the caller's thread.
                val messageHandler = surfaceTextureHelper.handler
                messageHandler.post {
                    capturer ?: return@post
                    // Same format as the other call screen: 1024x720 at 30 fps, or the nearest one
                    // the camera or screen can give.
                    capturer.startCapture(1024, 720, 30)
                }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Each entry is parsed on its own, so a malformed entry is skipped and the rest are still
     * handled. subscribe is called for every id, but a publisher is added to the room only when
     * its id is not already there.
     */
    fun subscribeToPublishers(publishers: JSONArray) {
        for (i in 0 until publishers.length()) {
            try {
                val obj = publishers.getJSONObject(i)
                val id = BigInteger(obj.getString("id"))
                val display = obj.getString("display")
                janusClient?.subscribe(id)
                val currentRoom = room
                val publisher = Publisher(display, id)
                if (currentRoom.publishers.none { it.id == publisher.id }) {
                    currentRoom.publishers.add(publisher)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Cancels any earlier respond job so only one answer request runs. It then marks the call
     * answered, picks speaker for video or earpiece for audio, and enables the proximity sensor
     * for audio calls.
     */
    fun answerCall() {
        val vm = viewModel
        val id = callId
        vm.respondJob?.cancel(null)
        vm.respondJob = vm.viewModelScope.launch { vm.respondToCallCoroutine(id) }
        callState.value = CallState.ANSWERED
        selectedAudioRoute.value =
            if (callInfoPayload.callType == CallType.Video) AudioOutputType.SPEAKERPHONE else AudioOutputType.PHONE
        if (callInfoPayload.callType == CallType.Audio) {
            proximityController?.setActive(true)
        }
    }

    /**
     * A test or debug override, when set, is applied to the client before connect. Events then go
     * to janusCallbacks.
     */
    fun connectJanus() {
        val client = JanusClient(JANUS_URL)
        janusClient = client
        client.callbacks = janusCallbacks
        val override = janusUrlOverride
        if (override != null) {
            client.urlOverride = override.invoke()
        }
        janusClient?.connect()
    }

    /**
     * Returns the first camera whose facing matches front and whose capturer can be created, or
     * null when none qualifies.
     */
    fun createCameraCapturer(front: Boolean): CameraVideoCapturer? {
        val enumerator = Camera2Enumerator(requireContext())
        val devices = enumerator.deviceNames
        for (name in devices) {
            if (front == enumerator.isFrontFacing(name)) {
                val capturer = enumerator.createCapturer(name, null)
                if (capturer != null) {
                    return capturer
                }
            }
        }
        return null
    }

    fun startCallTimeout() {
        // Skipped when the call id was never read or release has already run. An earlier stop job
        // is cancelled so only one runs.
        if (::callId.isInitialized && !callEnded) {
            val vm = viewModel
            val id = callId
            vm.stopJob?.cancel(null)
            vm.stopJob = vm.viewModelScope.launch { vm.stopCallCoroutine(id) }
        }
    }

    /**
     * Receives the result of creating an SDP answer. AnswerSdpCallback implements it to send
     * start.
     */
    interface SessionCallback {
        fun onSession(sessionDescription: SessionDescription?)
        fun onSessionFailed()
    }

    /**
     * Receives the result of creating the publisher's SDP offer, as used by OfferSdpObserver.
     */
    interface OfferCallback {
        fun onOfferFailed()
        fun onOffer(sessionDescription: SessionDescription)
    }

    /**
     * PeerObserver forwards one WebRTC connection's events to this interface.
     */
    interface PeerListener {
        fun onReady()
        fun onClosed()
        fun onAddStream(stream: MediaStream)
        fun onIceCandidate(candidate: IceCandidate)
        fun onIceCandidatesRemoved(candidate: Array<IceCandidate>)
    }

    /**
     * One instance per subscriber connection. sender is the subscriber handle, so trickle
     * candidates and trickle completion go to that handle.
     */
    class RemoteFeedListener(
        private val view: VideoRoomFragment,
        private val sender: BigInteger,
        private val videoItem: VideoItem,
        private val feedId: BigInteger,
        private val display: String
    ) : PeerListener {
        /**
         * Called when ICE gathering completes, and tells Janus that no more local candidates
         * follow.
         */
        override fun onReady() {
            view.janusClient?.trickleComplete(sender)
        }

        override fun onClosed() {
            // Clears the track and reassigns a copy of the list so the tile no longer has a video
            // track.
            videoItem.videoTrack = null
            view.videoItems.value = view.videoItems.value.toList()
        }

        /**
         * Only streams with at least one video track add a tile. Each such stream launches a new
         * call timer job and overwrites the previous timerJob reference.
         */
        override fun onAddStream(stream: MediaStream) {
            if (stream.videoTracks.size > 0) {
                val track = stream.videoTracks[0]
                videoItem.videoTrack = track
                view.addVideoItem(feedId, display, videoItem)
                val viewModel = view.viewModel
                viewModel.timerJob = viewModel.viewModelScope.launch { CallTimerCoroutine(viewModel).countTime() }
                // Stops ringing or the dial tones exactly as release does, so the sounds end once
                // remote video appears.
                if (view.incomingCall) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        view.stopRingtone()
                        view.vibrator.cancel()
                    } else {
                        view.viewModel.stopRinging()
                    }
                } else {
                    view.dialTonePlayer?.stop()
                    view.dialTonePlayer?.release()
                    view.dialTonePlayer = null
                    view.ringbackPlayer?.stop()
                    view.ringbackPlayer?.release()
                    view.ringbackPlayer = null
                }
            }
        }

        override fun onIceCandidate(candidate: IceCandidate) {
            view.janusClient?.trickle(sender, candidate)
        }

        override fun onIceCandidatesRemoved(candidate: Array<IceCandidate>) {
            // not implemented
        }
    }

    /**
     * Sends start on the subscriber handle together with the local SDP answer, so the server
     * begins sending the feed.
     */
    class AnswerSdpCallback(
        private val view: VideoRoomFragment,
        private val publisher: Publisher?
    ) : SessionCallback {
        override fun onSession(sessionDescription: SessionDescription?) {
            val client = view.janusClient ?: return
            // The publisher must be non-null here, because its handleId addresses the start
            // request.
            val handleId = publisher!!.handleId
            val roomId = view.room.id
            val start = JSONObject()
            try {
                val body = JSONObject()
                body.putOpt("request", "start")
                body.putOpt("room", roomId)
                start.putOpt("janus", "message")
                start.putOpt("body", body)
                start.putOpt("transaction", JanusClient.randomTransaction())
                start.putOpt("session_id", client.sessionId)
                start.putOpt("handle_id", handleId)
                // With a null description the start request is sent without a jsep.
                if (sessionDescription != null) {
                    val answer = JSONObject()
                    answer.putOpt("type", sessionDescription.type)
                    answer.putOpt("sdp", sessionDescription.description)
                    start.putOpt("jsep", answer)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            client.socket!!.send(start.toString())
        }

        override fun onSessionFailed() {
        }
    }

    /**
     * After the remote feed's offer is set, this creates the local answer and hands it to
     * AnswerSdpCallback.
     */
    class AnswerSdpObserver(
        private val view: VideoRoomFragment,
        private val connection: PeerConnection,
        private val publisher: Publisher?
    ) : SdpObserver {
        override fun onCreateSuccess(sessionDescription: SessionDescription) {
            info("setRemoteDescription onCreateSuccess")
        }

        override fun onSetSuccess() {
            info("setRemoteDescription onSetSuccess")
            val callback = AnswerSdpCallback(view, publisher)
            val constraints = MediaConstraints()
            connection.createAnswer(AnswerDescriptionObserver(connection, callback), constraints)
        }

        override fun onCreateFailure(error: String) {
            info("setRemoteDescription onCreateFailure $error")
        }

        override fun onSetFailure(error: String) {
            info("setRemoteDescription onSetFailure $error")
        }
    }

    /**
     * Used for the publisher's answer from the server, and it only logs each outcome.
     */
    class RemoteSdpObserver : SdpObserver {
        override fun onCreateSuccess(sessionDescription: SessionDescription) {
            info("setRemoteDescription onCreateSuccess")
        }

        override fun onSetSuccess() {
            info("setRemoteDescription onSetSuccess")
        }

        override fun onCreateFailure(error: String) {
            info("setRemoteDescription onCreateFailure $error")
        }

        override fun onSetFailure(error: String) {
            info("setRemoteDescription onSetFailure $error")
        }
    }

    /**
     * Publishes with audio and video both true. It returns without sending when the publisher
     * handle or the client is missing.
     */
    class OfferSdpObserver(private val view: VideoRoomFragment) : OfferCallback {
        override fun onOffer(sessionDescription: SessionDescription) {
            val handleId: BigInteger = view.publisherHandleId ?: return
            val client = view.janusClient ?: return
            val request = JSONObject()
            val body = JSONObject()
            val enabled = true
            val offer = JSONObject()
            try {
                body.putOpt("request", "publish")
                body.putOpt("audio", enabled)
                body.putOpt("video", enabled)
                offer.putOpt("type", sessionDescription.type)
                offer.putOpt("sdp", sessionDescription.description)
                request.putOpt("janus", "message")
                request.putOpt("body", body)
                request.putOpt("jsep", offer)
                request.putOpt("transaction", JanusClient.randomTransaction())
                request.putOpt("session_id", client.sessionId)
                request.putOpt("handle_id", handleId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            client.socket!!.send(request.toString())
        }

        override fun onOfferFailed() {
            // not implemented
        }
    }

    /**
     * Forwards WebRTC connection events to an optional PeerListener. Stream removal is reported as
     * onClosed, and the remaining events are only logged.
     */
    class PeerObserver(private val callbacks: PeerListener?) : PeerConnection.Observer {
        override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
            info("onSignalingChange $signalingState")
        }

        override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
            info("onIceConnectionChange $iceConnectionState")
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            info("onIceConnectionReceivingChange $receiving")
        }

        override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {
            info("onIceGatheringChange $iceGatheringState")
            // Only the COMPLETE gathering state reports readiness, and for subscriber feeds that
            // leads to trickleComplete.
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                if (callbacks != null) {
                    callbacks.onReady()
                }
            }
        }

        override fun onIceCandidate(iceCandidate: IceCandidate) {
            info("onIceCandidate")
            callbacks?.onIceCandidate(iceCandidate)
        }

        override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate>) {
            info("onIceCandidatesRemoved")
            callbacks?.onIceCandidatesRemoved(iceCandidates)
        }

        override fun onAddStream(mediaStream: MediaStream) {
            info("onAddStream")
            callbacks?.onAddStream(mediaStream)
        }

        override fun onRemoveStream(mediaStream: MediaStream) {
            info("onRemoveStream")
            callbacks?.onClosed()
        }

        override fun onDataChannel(dataChannel: DataChannel) {
            // not implemented
        }

        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
            info("onConnectionChange(), newState = $newState")
        }

        override fun onAddTrack(
            receiver: RtpReceiver,
            mediaStreams: Array<MediaStream>,
        ) {
            info("onAddTrack ")
        }

        override fun onRenegotiationNeeded() {
            // not implemented
        }
    }

    /**
     * Created enabled, so it consumes every back press while registered.
     */
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back presses are ignored while the call screen is shown.
        }
    }

    companion object {
        /**
         * Global across instances. connectJanus applies it when it is non-null.
         */
        var janusUrlOverride: (() -> String)? = null

        @JvmStatic
        fun volumeFraction(audioManager: AudioManager, stream: Int): Float {
            val max = audioManager.getStreamMaxVolume(stream).toDouble()
            val volume = (max - audioManager.getStreamVolume(stream)).toDouble()
            return (1 - ln(volume) / ln(max)).toFloat()
        }
    }
}
