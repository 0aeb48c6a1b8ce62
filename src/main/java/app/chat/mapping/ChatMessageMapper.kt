/*
 * Converts one socket message into a chat item, choosing the shape by messageType. Text messages
 * map directly. File messages take the first file name from a JSON payload. Call events become
 * notices with localized text. Any other type becomes an empty text message. Payloads are parsed
 * with Moshi, and for calls the payload status selects the notice text and whether it is
 * highlighted.
 */
package app.chat.mapping

import android.content.res.Resources
import app.chat.ChatItem
import app.chat.ChatItemType
import app.chat.ChatMessage
import app.chat.ChatNotice
import com.squareup.moshi.Moshi
import ru.taltevik.chat.data.network.chat.CallPayloadResponse
import ru.taltevik.chat.data.network.chat.FilePayloadResponse
import ru.taltevik.core.data.network.WebSocketChatMessage
import ru.lordavel.lanrovex.R
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class ChatMessageMapper(
    private val moshi: Moshi,
    private val resources: Resources,
) : (Long?, WebSocketChatMessage) -> ChatItem {

    /**
     * Uses a 24-hour pattern with the default locale, and is only used for the clock time inside
     * call notice texts.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")

    override fun invoke(
        userId: Long?,
        response: WebSocketChatMessage,
    ): ChatItem = with(response) {
        // When member is null and userId is also null, the comparison is true, so the message
        // counts as own.
        val isOwnMessage = member?.id == userId
        when (messageType) {
            "Text" -> ChatMessage(
                id = id,
                isOwnMessage = isOwnMessage,
                text = text,
                sender = member?.id,
                date = createdAt
            )
            "File" -> {
                // Only an IOException from parsing is caught and gives a null name. A null payload
                // or a null parse result throws from the !! instead.
                val fileNames = try {
                    val filePayload = moshi.adapter(FilePayloadResponse::class.java).fromJson(payload!!)!!
                    filePayload.fileNames.firstOrNull()
                } catch (e: IOException) {
                    null
                }
                ChatMessage(
                    id = id,
                    isOwnMessage = isOwnMessage,
                    sender = member?.id,
                    date = createdAt,
                    fileId = fileNames,
                    fileName = fileNames
                )
            }
            "Call" -> {
                // Nothing is caught here, so a missing or unparsable call payload throws out of
                // invoke.
                val callPayload: CallPayloadResponse = moshi.adapter(CallPayloadResponse::class.java).fromJson(payload!!)!!
                when (callPayload.status) {
                    "Started" -> callNotice(
                        id = id,
                        text = null,
                        status = 1,
                        isOwnMessage = isOwnMessage,
                        sender = member?.id,
                        date = createdAt
                    )
                    "Done" -> {
                        // A null createdAt gives an empty time string rather than failing.
                        val time = createdAt?.let { timeFormat.format(it.time) }.orEmpty()
                        val startDate = callPayload.start
                        val endDate = callPayload.end
                        // The duration is shown as zero-padded minutes and seconds. For example,
                        // 125000 ms gives 2 minutes, and 125000 % 60000 = 5000 ms gives 5 seconds,
                        // so the text is "02:05". If either timestamp is missing, the text is
                        // "00:00".
                        val duration = if (startDate != null && endDate != null) {
                            val millis = endDate.time - startDate.time
                            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                            val minutesText = if (minutes < 10L) "0$minutes" else minutes.toString()
                            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis % TimeUnit.MINUTES.toMillis(1))
                            "$minutesText:${if (seconds < 10L) "0$seconds" else seconds.toString()}"
                        } else "00:00"
                        val text = resources.getString(
                            when {
                                // Own calls use the outgoing string and others use the incoming
                                // one, and both are filled with the time and then the duration.
                                isOwnMessage -> R.string.chat_outcome_call
                                else -> R.string.chat_income_call
                            }, time, duration
                        )

                        // Status 3 is not 2, so the notice gets the plain NOTICE type.
                        callNotice(
                            id = id,
                            text = text,
                            status = 3,
                            isOwnMessage = isOwnMessage,
                            sender = member?.id,
                            date = createdAt
                        )
                    }
                    "NotAnswered" -> {
                        val time = createdAt?.let { timeFormat.format(it.time) }.orEmpty()
                        // Status 2 below makes callNotice mark this missed call as HIGHLIGHTED.
                        val text = resources.getString(R.string.chat_missed_call, time)
                        callNotice(
                            id = id,
                            text = text,
                            status = 2,
                            isOwnMessage = isOwnMessage,
                            sender = member?.id,
                            date = createdAt
                        )
                    }
                    else -> callNotice(
                        id = id,
                        text = null,
                        status = 3,
                        isOwnMessage = isOwnMessage,
                        sender = member?.id,
                        date = createdAt
                    )
                }
            }
            else -> ChatMessage(
                id = id,
                isOwnMessage = isOwnMessage,
                text = "",
                sender = member?.id,
                date = createdAt
            )
        }
    }
}

/** A call event is shown as a notice; a missed call (status 2) is highlighted. */
private fun callNotice(id: String, text: String?, status: Int, isOwnMessage: Boolean, sender: Long?, date: java.util.Date?) =
    ChatNotice(id, if (status == 2) ChatItemType.HIGHLIGHTED else ChatItemType.NOTICE, text, date)
