/*
 * Moshi reads each JSON string into the entry whose @Json name matches, not the entry's own name.
 */
package app.model3

import com.squareup.moshi.Json

/** Consultation statuses that the websocket reports to an open chat. */
enum class WsConsultationStatus {
    @Json(name = "completed")
    COMPLETED,

    @Json(name = "rejected")
    REJECTED,

    @Json(name = "unactivated")
    UNACTIVATED,

    @Json(name = "completionRequested")
    COMPLETION_REQUESTED
}
