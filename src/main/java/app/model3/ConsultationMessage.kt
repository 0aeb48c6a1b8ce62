package app.model3

/** A consultation status change pushed over the websocket for the consultation [consultationId]. */
data class ConsultationMessage(
    val consultationId: Long,
    val type: WsConsultationStatus
)
