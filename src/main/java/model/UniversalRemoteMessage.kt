package model

import notification.NotificationContent

/** A push from the GalleRo channel: its data, and the notification to show if it carries one. */
data class UniversalRemoteMessage(
    val data: Map<String, String>,
    val notification: NotificationContent?,
)
