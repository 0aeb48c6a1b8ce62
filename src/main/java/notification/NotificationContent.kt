package notification

/** What a push asks to show; every field may be missing. */
data class NotificationContent(
    val title: String?,
    val body: String?,
    val imageUrl: String?,
    val smallIcon: String?,
    val color: String?,
    val channelId: String?,
    val clickAction: String?,
)
