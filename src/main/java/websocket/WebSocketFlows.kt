/*
 * Defines one empty WebSocketFlow subclass per payload type, so each payload has a distinct class
 * with its own flow per instance. Only the chat source adds a member, a read-only view of its
 * flow.
 */
package websocket

import app.model3.ConsultationTypeData
import app.model3.DispatcherData
import ru.taltevik.core.data.network.CallInfo
import ru.taltevik.core.data.network.WebSocketChatMessage
import ru.taltevik.core.data.network.WebSocketReferralData
import ru.taltevik.core.data.network.WebSocketRemoteMonitoringTypeDataResponse

/** Consultation created / in work / canceled / closed. */
class WebSocketConsultationFlow : WebSocketFlow<ConsultationTypeData>()

/** Remote monitoring task coming / current / completed. */
class WebSocketRemoteMonitoringFlow : WebSocketFlow<WebSocketRemoteMonitoringTypeDataResponse>()

/** A referral was created for the patient. */
class WebSocketReferralFlow : WebSocketFlow<WebSocketReferralData>()

/** Janus call events. */
class WebSocketCallInfoFlow : WebSocketFlow<CallInfo>()

/** Chat messages of consultations. */
class WebSocketChatMessageDataSource : WebSocketFlow<WebSocketChatMessage>() {
    /**
     * This getter returns the same flow object typed as a read-only Flow. It opens no new stream
     * and adds no buffering.
     */
    val messages: kotlinx.coroutines.flow.Flow<WebSocketChatMessage> get() = flow
}

/** Dispatcher responses (queue answers). */
class DispatcherResponseFlow : WebSocketFlow<DispatcherData>()

/** Every raw line the socket receives, for the socket log overlay. */
class WebSocketRawFlow : WebSocketFlow<String>()

/**
 * Both aliases name the same class, so the two types are interchangeable. Call and room events
 * reach different collectors only if different instances are supplied for each.
 */
typealias WebSocketCallFlow = WebSocketCallInfoFlow
typealias WebSocketRoomFlow = WebSocketCallInfoFlow
