/*
 * Holds the ringtone player and vibrator state for a ringing call; ringingStop ends playback and
 * frees the player.
 */
package ru.norteno.callkit

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Vibrator
import android.util.Log

class RingingAndVibrator {
    object RingingLogger {
        @SuppressLint("LogNotTimber")
        fun logi(msg: String) {
            Log.e("GtmCallKitRingingAndVibrator", msg)
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    private var vibrationId: Int? = null
    fun ringingStop() {
        RingingLogger.logi("ringingStop")

        // stop, reset and release run in that order, and clearing the field makes a second
        // ringingStop do nothing.
        mediaPlayer?.let {
            GtmCallKit.CallKitUtils.logi("RINGING STOPS")

            it.stop()
            it.reset()
            it.release()
            mediaPlayer = null
        }
    }
}
