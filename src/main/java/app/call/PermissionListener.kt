/*
 * Continues call setup once Dexter reports the permission check: a permanent denial shows a toast
 * and stops, otherwise the fragment and its view model are wired for the call. It restarts the
 * view model's websocket coroutine, subscribes the fragment to the view model's LiveData events
 * with this package's handler objects, and then branches on call direction. An outgoing call plays
 * a looping dial tone and starts the call-execution coroutine; an incoming call may ring or
 * vibrate below Android O and fetches call info. Last, a CallScreenAudioCallback is installed in
 * AudioCallbackHolder.
 */
package app.call

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.audio.AudioCallbackHolder
import app.data.CallType
import app.sensor.ProximityController
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import app.log.Logger2
import java.io.IOException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PermissionListener(private val fragment: VideoRoomFragment) :
    MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // Setup stops only when some permission is permanently denied; any other report continues
        // below.
        if (report.isAnyPermissionPermanentlyDenied()) {
            Toast.makeText(
                fragment.requireContext(),
                "Для осуществления звонков необходимо дать разрешение на доступ к камере и микрофону",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (fragment.hasProximitySensor) {
            fragment.proximityController = ProximityController(fragment.requireContext())
        }
        // Outgoing calls are labelled doctor and incoming ones patient; CallResponseHandler uses
        // this name for the local VideoItem.
        fragment.displayName = if (!fragment.incomingCall) "doctor" else "patient"
        val viewModel = fragment.viewModel
        viewModel.callEnded = false
        // Any previous websocket job is cancelled before a new one starts, so running this again
        // leaves one socket coroutine.
        viewModel.webSocketJob?.cancel()
        viewModel.webSocketJob = viewModel.viewModelScope.launch { OnStartCoroutine(viewModel).onStart() }
        // Controller events are only logged here; this collector runs for as long as
        // viewModelScope.
        viewModel.callController.events
            .onEach { Logger2.info("call event $it") }
            .launchIn(viewModel.viewModelScope)
        // Observers tied to viewLifecycleOwner are removed when the fragment's view is destroyed.
        fragment.viewModel.callLiveData.observe(fragment.viewLifecycleOwner, CallResponseHandler(fragment))
        fragment.viewModel.callRespondResult.observe(
            fragment.viewLifecycleOwner,
            CallRespondHandler(fragment)
        )
        fragment.viewModel.callEndedEvent.observe(fragment.viewLifecycleOwner, EndCallAction(fragment))
        fragment.viewModel.cameraToggledEvent.observe(fragment.viewLifecycleOwner, BusyToneAction(fragment))
        fragment.viewModel.muteEvent.observe(fragment.viewLifecycleOwner, { _: Unit -> fragment.endCallAction2() })
        fragment.viewModel.speakerEvent.observe(fragment.viewLifecycleOwner, NoConnectionSoundAction(fragment))
        fragment.viewModel.callStartedEvent.observe(
            fragment.viewLifecycleOwner,
            { _: Unit -> fragment.endCallAction2() }
        )

        if (!fragment.incomingCall) {
            // The dial tone follows the voice-call stream volume, not the ringer volume.
            val volume = VideoRoomFragment.volumeFraction(fragment.audioManager, AudioManager.STREAM_VOICE_CALL)
            try {
                val afd = fragment.requireContext()
                    .assets
                    .openFd("long_beeps.mp3")
                // The old player is stopped and released before it is replaced, so a repeated
                // check does not play two tones.
                fragment.dialTonePlayer?.stop()
                fragment.dialTonePlayer?.release()
                fragment.dialTonePlayer = null
                fragment.dialTonePlayer = MediaPlayer()
                fragment.dialTonePlayer?.apply {
                    setDataSource(
                        afd.fileDescriptor,
                        afd.startOffset,
                        afd.length
                    )
                    setVolume(volume, volume)
                    // Looping keeps the tone going until something else stops the player.
                    isLooping = true
                    prepare()
                    start()
                }
            } catch (e: IOException) {
                // If the asset cannot be opened or the player cannot be prepared, there is no dial
                // tone, but the call still goes ahead.
                e.printStackTrace()
            }
            val payload = fragment.callInfoPayload
            // A payload without a call type is placed as an audio call.
            val callType = payload.callType ?: CallType.Audio
            // The previous call job is cancelled so only one call is placed at a time.
            viewModel.callInfoJob?.cancel()
            viewModel.callInfoJob = viewModel.viewModelScope.launch {
                ExecuteCallCoroutine(payload.consultationId, callType, viewModel).execute()
            }
            // This reads callType directly, so a null type does not activate the sensor although
            // the call goes out as audio; proximityController is null without a sensor.
            if (fragment.callInfoPayload.callType == CallType.Audio) {
                fragment.proximityController?.setActive(true)
            }
        } else {
            // Below API 26 the fragment rings or vibrates itself; on newer versions this branch
            // plays nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val volume = VideoRoomFragment.volumeFraction(fragment.audioManager, AudioManager.STREAM_RING)
                // In silent mode neither branch matches, so there is no ring and no vibration.
                when (fragment.audioManager.ringerMode) {
                    AudioManager.RINGER_MODE_VIBRATE -> {
                        fragment.startVibration()
                    }

                    AudioManager.RINGER_MODE_NORMAL -> {
                        // Any ringtone already playing is stopped before a new player is created.
                        fragment.stopRingtone()
                        val notification =
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                        try {
                            val context = fragment.requireContext().applicationContext
                            // MediaPlayer.create returns null when it fails, and the safe calls
                            // below then do nothing.
                            fragment.ringtonePlayer = MediaPlayer.create(context, notification)
                            fragment.ringtonePlayer?.setVolume(volume, volume)
                            fragment.ringtonePlayer?.start()
                            fragment.ringtonePlayer?.isLooping = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        fragment.startVibration()
                    }
                }
            }
            // Cancelling the previous job keeps one call-info request in flight.
            viewModel.respondJob?.cancel()
            viewModel.respondJob = viewModel.viewModelScope.launch { GetCallInfoCoroutine(viewModel).getCallInfo() }
        }
        AudioCallbackHolder()
        // The callback is stored on AudioCallbackHolder's companion, so it is shared and not tied
        // to the instance above.
        AudioCallbackHolder.callback = CallScreenAudioCallback(fragment)
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken
    ) {
        Toast.makeText(
            fragment.requireContext(),
            "Для осуществления звонков необходимо дать разрешение на доступ к камере и микрофону",
            Toast.LENGTH_SHORT
        ).show()
        // After the toast, the request goes on so the system permission dialog can still be shown.
        token.continuePermissionRequest()
    }
}
