/*
 * Describes a notification channel and registers it with the system on Android 8.0 and later; two
 * preset configurations cover general pushes and calls.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

data class GtmNotificationChannelConfig(
    val channelId: String,
    val channelName: String,
    val channelDescription: String? = null,
    val importance: Int = NotificationManager.IMPORTANCE_HIGH,
    val enableLights: Boolean? = null,
    val enableVibration: Boolean? = null,
    val sounds: Sounds? = null
) {
    data class Sounds(
        val sound: Uri? = null,
        val audioAttributes: AudioAttributes? = null
    )

    fun createChannel(context: Context) {
        /**
         * Older versions have no channels, so the call does nothing there.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, importance)
            // A null or blank description leaves the channel without one.
            channelDescription?.takeIf { it.isNotBlank() }?.let {
                channel.description = it
            }
            // A null setting for lights, vibration or sounds leaves the platform default
            // untouched.
            enableLights?.let(channel::enableLights)
            enableVibration?.let(channel::enableVibration)
            // CALL's empty Sounds passes a null sound and null attributes, which makes that
            // channel silent.
            sounds?.let { sounds -> channel.setSound(sounds.sound, sounds.audioAttributes) }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // For an id that already exists, the system keeps the existing channel's importance
            // and sound and updates only some text fields.
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        val DEFAULT = GtmNotificationChannelConfig(
            channelId = "com.example.PUSH",
            channelName = "Notification",
            enableLights = true,
            enableVibration = true
        )

        val CALL = GtmNotificationChannelConfig(
            channelId = "com.example.PUSH.CALL_",
            channelName = "Call",
            channelDescription = "Call channel",
            sounds = Sounds()
        )
    }
}
