/*
 * Routes one incoming socket event to a stream on the client, chosen by its event type. Each
 * handled type decodes the payload with the client's Moshi into its own model and publishes the
 * result to one publisher. Decode failures are logged to both Logger2 and client.log, and that
 * event is dropped. Events with no type or an unhandled type are ignored. Dispatcher responses are
 * mapped inline into DispatcherData, and every other kind goes through the generic parser below.
 */
package app.socket

import app.log.Logger2
import app.model3.ConsultationTypeData
import app.model3.DispatcherData
import app.model3.EventType
import app.model3.ResponseStatus
import okio.Buffer
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.taltevik.core.data.network.CallInfo
import ru.taltevik.core.data.network.WebSocketArgumentDataResponse
import ru.taltevik.core.data.network.WebSocketArgumentResponse
import ru.taltevik.core.data.network.WebSocketChatMessage
import ru.taltevik.core.data.network.WebSocketConsultationData
import ru.taltevik.core.data.network.WebSocketReferralData
import ru.taltevik.core.data.network.WebSocketRemoteMonitoringTypeDataResponse
import java.io.IOException

internal suspend fun messageReceived(argumentResponse: WebSocketArgumentResponse, client: WebSocketClient) {
    // Without an event type there is no route, so the message is discarded before any parsing.
    val type = argumentResponse.eventType ?: return

    when (type) {
        EventType.DISPATCHER_RESPONSE -> {
            // Parsed on the current dispatcher; a missing payload is dropped, an empty body still yields data.
            val data = try {
                val buffer = Buffer()
                val payload = argumentResponse.payload ?: return
                // writeAll drains the whole payload into the buffer so Moshi reads from an
                // in-memory source.
                buffer.writeAll(payload)
                val response = client.moshi.adapter(WebSocketArgumentDataResponse::class.java).fromJson(buffer)
                // A JSON null body makes response null, so every field derived from it is null,
                // yet the record is still published.
                DispatcherData(
                        id = response?.id,
                        type = argumentResponse.target?.toIntOrNull(),
                        message = response?.title,
                        status = ResponseStatus.entries.firstOrNull { it.name.equals(response?.code, ignoreCase = true) },
                        result = response?.data?.let { mapOf("data" to it) }
                )
            } catch (e: IOException) {
                Logger2.error(e)
                client.log(e.message)
                return
            } catch (e: JsonDataException) {
                Logger2.error(e)
                client.log(e.message)
                return
            }
            // Publishing sits outside the try, so only decoding errors are caught here.
            client.dispatcherResponseFlow.publisher.publish(data)
        }

        EventType.CHAT_MESSAGE -> {
            val data = parseWebSocketTypeMessage<WebSocketChatMessage>(client, argumentResponse) ?: return
            client.webSocketChatMessageDataSource.publisher.publish(data)
        }

        EventType.JANUS_CALL -> {
            val data = parseWebSocketTypeMessage<CallInfo>(client, argumentResponse) ?: return
            client.webSocketCallInfoFlow.publisher.publish(data)
        }

        // The four consultation events share one payload shape, and the event type is copied into
        // ConsultationTypeData to tell them apart.
        EventType.CONSULTATION_CREATED, EventType.CONSULTATION_IN_WORK, EventType.CONSULTATION_CANCELED, EventType.CONSULTATION_CLOSED ->  {
            val data = parseWebSocketTypeMessage<WebSocketConsultationData>(client, argumentResponse) ?: return
            // A consultation payload without an id is dropped rather than published.
            val id = data.consultationId ?: return
            client.webSocketConsultationFlow.publisher.publish(
                    ConsultationTypeData(
                            type = type,
                            consultationId = id,
                            initiator = data.initiator,
                    )
            )
        }

        EventType.REMOTE_MONITORING_TASK_COMPLETED, EventType.REMOTE_MONITORING_TASK_CURRENT, EventType.REMOTE_MONITORING_TASK_COMING -> {
            val data = parseWebSocketTypeMessage<WebSocketRemoteMonitoringTypeDataResponse>(client, argumentResponse) ?: return
            client.webSocketRemoteMonitoringFlow.publisher.publish(data)
        }
        EventType.REFERRAL_CREATED -> {
            val data = parseWebSocketTypeMessage<WebSocketReferralData>(client, argumentResponse) ?: return
            client.webSocketReferralFlow.publisher.publish(data)
        }
        else -> {}
    }
}

// Decodes the payload on a background dispatcher; null when it is missing or malformed.
private suspend inline fun <reified T: Any> parseWebSocketTypeMessage(client: WebSocketClient, argumentResponse: WebSocketArgumentResponse): T? = withContext(Dispatchers.Default) {
    try {
        val buffer = Buffer()
        // return@withContext exits only the lambda, so the function yields null for a missing
        // payload.
        val payload = argumentResponse.payload ?: return@withContext null
        buffer.writeAll(payload)
        // Because T is reified, the adapter is looked up from the caller's type argument.
        client.moshi.adapter(T::class.java).fromJson(buffer)
    } catch (e: IOException) {
        Logger2.error(e)
        client.log(e.message)
        null
    } catch (e: JsonDataException) {
        Logger2.error(e)
        client.log(e.message)
        null
    }
}
