/*
 * Turns screen sharing on or off depending on the fragment's screenSharing flag. Turning on starts
 * ScreenRecorderService in the foreground, then launches the system capture prompt through
 * startMediaProjection. Turning off clears the flag, disables the video track and camera flag, and
 * notifies the fragment.
 */
package app.call

import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.core.content.ContextCompat
import app.call.CallFragment
import ru.taltevik.janus.services.ScreenRecorderService

/**
 * Переключает состояние демонстрации экрана.
 * При включении запускает сервис записи и запрашивает MediaProjection.
 * При выключении отключает трек.
 */
internal class ScreenShareToggleAction(
    private val fragment: CallFragment,
) : () -> Unit {
    override fun invoke() {
        if (!fragment.screenSharing.value) {
            val context = fragment.requireContext()
            val intent = Intent(context, ScreenRecorderService::class.java)
                .setAction("START_SERVICE_ACTION")
            ContextCompat.startForegroundService(context, intent)
            // The !! throws if no MediaProjectionManager is available.
            fragment.requireActivity().getSystemService(MediaProjectionManager::class.java)!!
                .run {
                    fragment.startMediaProjection.launch(createScreenCaptureIntent())
                }
        } else {
            fragment.screenSharing.value = false
            // A null track skips only the disable step.
            fragment.videoTrack?.setEnabled(false)
            fragment.cameraEnabled.value = false
            fragment.onScreenSharingStopped()
        }
    }
}
