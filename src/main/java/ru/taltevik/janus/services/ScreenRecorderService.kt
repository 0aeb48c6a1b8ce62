/*
 * Foreground service for screen recording, driven by the action of each start intent. onCreate
 * prepares an ongoing, silent notification and, on API 26 and later, registers the low-importance
 * channel it posts to. onStartCommand then promotes the service to the foreground on
 * "START_SERVICE_ACTION", or leaves the foreground and stops on "STOP_SERVICE_ACTION". Any other
 * action, or a null one, is ignored.
 */
package ru.taltevik.janus.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

class ScreenRecorderService : Service() {
    companion object {
        const val defaultFlags = 0
    }

    private lateinit var notificationBuilder: NotificationCompat.Builder

    override fun onCreate() {
        super.onCreate()

        // This channel ID must match the one created below, or on API 26 and later the
        // notification has no channel to post to.
        notificationBuilder = NotificationCompat.Builder(this, "SCREEN_RECORD_CHANNEL").apply {
            setOngoing(true)
            setSilent(true)
            setShowWhen(false)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }

        if (Build.VERSION.SDK_INT >= 26) {
            val screenRecordChannel = NotificationChannel("SCREEN_RECORD_CHANNEL", "Screen recording", NotificationManager.IMPORTANCE_LOW)
            screenRecordChannel.setShowBadge(false)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(screenRecordChannel)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when {
            // Kotlin's nullable equals makes a null intent or action compare false, so neither
            // branch runs.
            intent?.action.equals("START_SERVICE_ACTION", ignoreCase = false) -> {
                when {
                    // From API 34 the media projection service type is passed explicitly, along
                    // with notification ID 4.
                    Build.VERSION.SDK_INT >= 34 -> {
                        startForeground(
                                4,
                                notificationBuilder.build(),
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                        )
                    }

                    else -> {
                        startForeground(4, notificationBuilder.build())
                    }
                }
            }
            intent?.action.equals("STOP_SERVICE_ACTION", ignoreCase = false) -> {
                stopService()
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        stopForeground(true)
    }

    private fun stopService() {
        stopForeground(true)
        stopSelf()
    }
}
