/*
 * Listens to call events from CallRouter and stops the device vibration when ringing and vibration
 * should stop. The init block starts collecting the events flow on the main thread as soon as an
 * instance is built. The vibrator is looked up only when the first stop event arrives, and every
 * other event is ignored.
 */
package yo

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import app.call.CallEvent
import app.call.CallRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.log.Logger2

internal class CallHelper(callController: CallRouter, val application: Application) {

    /**
     * This is public, so cancelling its SupervisorJob from outside ends the event collection
     * started in init.
     */
    val coroutineContext = SupervisorJob() + Dispatchers.Main

    @Suppress("DEPRECATION")
    private val vibrator: Vibrator by lazy {
        // From API 31 the vibrator comes from VibratorManager; older versions use the deprecated
        // VIBRATOR_SERVICE, hence the suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                application.applicationContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            application.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
    private val audioManager = lazy {
        application.applicationContext.getSystemService(
            Context.AUDIO_SERVICE
        ) as AudioManager
    }
    private val notificationManager = lazy {
        application.applicationContext.getSystemService(NotificationManager::class.java)
    }

    init {
        val scopeCustomer = CoroutineScope(coroutineContext)
        callController.events.onEach {
            when (it) {
                CallEvent.STOP_RINGING_AND_VIBRATION -> {
                    Log.e("CallHelper", "DEATH CODE stopRingingAndVibration")
                    Log.e("CallHelper", "DEATH CODE stopRinging")
                    Logger2.info("stop ring")
                    Logger2.info("playerRing == null")
                    // Turns off any ongoing vibration; the first call here also creates the lazy
                    // vibrator.
                    vibrator.cancel()
                }
                else -> {}
            }
        }.launchIn(scopeCustomer)
    }


    companion object
}
