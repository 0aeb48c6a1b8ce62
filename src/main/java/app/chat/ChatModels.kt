/*
 * Models the rows of a chat and the states in which the repository publishes them; every row has
 * an id and an optional date.
 */
package app.chat

import java.util.Date

/**
 * One row of a consultation chat: a day header, a notice (calls) or a message. The id keys the
 * row in the repository's ordered map.
 */
sealed interface ChatItem {
    val id: String
    /**
     * Null for day headers.
     */
    val date: Date?
}

/** Header that starts each day of the chat. */
data class ChatDateItem(val title: String) : ChatItem {
    /**
     * Derived from the title, so two headers with the same title share one id.
     */
    override val id: String get() = "date:$title"
    override val date: Date? get() = null
}

enum class ChatItemType { SECTION, NOTICE, HIGHLIGHTED }

/** A centred line of the chat, such as a started, finished or missed call. */
data class ChatNotice(
    override val id: String,
    val type: ChatItemType,
    val text: String?,
    override val date: Date?,
) : ChatItem

/**
 * A text or file message. A file message has a fileId; isSent is false while a message is on its
 * way to the server or failed to reach it.
 */
data class ChatMessage(
    override val id: String,
    val isOwnMessage: Boolean = false,
    val seen: Boolean = false,
    val sender: Long? = null,
    val text: String? = null,
    val fileName: String? = null,
    override val date: Date? = null,
    val fileId: String? = null,
    val fileExtension: String? = null,
    val mimeType: String? = null,
    val fileSize: Long? = null,
    val isSent: Boolean = true,
    val isUploaded: Boolean? = null,
    val isDownloadedFromServer: Boolean = false,
) : ChatItem

/** State of a chat as the repository publishes it. */
sealed class ChatEvent {
    object Idle : ChatEvent()
    object Loading : ChatEvent()
    /**
     * Content holds the full row list; Error carries the message text, which may be null.
     */
    data class Content(val items: List<ChatItem>) : ChatEvent()
    data class Error(val message: String?) : ChatEvent()
}
