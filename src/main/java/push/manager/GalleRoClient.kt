/*
 * Posts a notification for an incoming push using the application context stored by init, creating
 * the push's channel first on platforms that have channels. showNotification throws
 * IllegalStateException if init has not run.
 */
package push.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import notification.NotificationContent
import ru.lordavel.lanrovex.R

/** The universal push client: the app initialises it at start; showing a notification synchronizes on it. */
internal object GalleRoClient {

    /**
     * Volatile, so a context set on one thread is seen by showNotification on another.
     */
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Shows a universal push's notification; its tap opens the app with the push's data as extras. */
    fun showNotification(content: NotificationContent, data: Map<String, String>) {
        val context = context ?: error("RuStoreGalleRoClient.init() must be called before accessing its members")
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Pushes without a channel id share universal_push, which is also that channel's visible
        // name.
        val channelId = content.channelId ?: "universal_push"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH))
        }
        // The data map's hash serves as both the notification id and the request code. Equal data
        // replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes the pending
        // intent's extras.
        val id = data.hashCode()
        // Null when the package has no launch intent; the notification then has no tap action.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply { data.forEach { (k, v) -> putExtra(k, v) } }
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_push_notification)
            .setContentTitle(content.title)
            .setContentText(content.body)
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, id, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) })
            .build()
        manager.notify(id, notification)
    }
}
