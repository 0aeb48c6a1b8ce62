/*
 * Describes one payload object from the network as an immutable data class that Moshi maps from
 * JSON. Every property is nullable and defaults to null, so any key may be missing from the JSON.
 * Each @Json annotation binds a property to its exact JSON key. The keys mix snake_case and
 * camelCase, so a new key must be copied exactly as it appears in the JSON.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.taltevik.core.data.network.RawJson
import json.RawJsonValue
import java.util.Date

@JsonClass(generateAdapter = true)
data class PayloadResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "new_id") val newId: String? = null,
    @Json(name = "new_monitoring_id") val newMonitoringId: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "status_code") val statusCode: String? = null,
    @Json(name = "slot_date") val slotDate: Date? = null,
    @Json(name = "owner_person") val ownerPerson: OwnerPersonResponse? = null,
    @Json(name = "target_patient") val targetPatient: OwnerPersonResponse? = null,
    @Json(name = "doctor") val doctor: DoctorResponseNew? = null,
    @Json(name = "clinic") val clinic: ClinicResponseNew? = null,
    @Json(name = "monitoring") val monitoring: MonitoringResponse? = null,
    @Json(name = "queue") val queue: QueueResponse? = null,
    @Json(name = "questionnaire") val questionnaire: Int? = null,
    @Json(name = "consultation") val consultation: String? = null,
    @Json(name = "client_info") val clientInfo: String? = null,
    @Json(name = "valid_until") val validUntil: Date? = null,
    @RawJson @Json(name = "status") val status: RawJsonValue? = null,
    @Json(name = "medicines_number") val medicinesCount: Int? = null,
    @Json(name = "early_access_start_time") val earlyAccessStartTime: Date? = null,
    @Json(name = "batteryLevel") val batteryLevel: Int? = null,
    @Json(name = "recordDurationInSeconds") val recordDurationInSeconds: Int? = null,
    @Json(name = "remainingDurationInSeconds") val remainingDurationInSeconds: Int? = null,
    @Json(name = "laboratory_service_number") val laboratoryServiceNumber: Int? = null,
    @Json(name = "measurementId") val measurementId: String? = null,
    @Json(name = "monitoringName") val monitoringName: String? = null,
    @Json(name = "isMultiQuestionnaire") val isMultiQuestionnaire: Boolean? = null
)
