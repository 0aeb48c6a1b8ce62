/*
 * Pairs a consultation id with its event type and an optional initiator role.
 */
package app.model3

data class ConsultationTypeData(
    val consultationId: Long,
    val type: EventType,
    val initiator:UserRole?
)
