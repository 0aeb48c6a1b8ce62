/*
 * Turns a consultation event from the network into the app's Consultation model. The nested queue
 * consultation and client info JSON strings are parsed with Moshi only to supply fallback values.
 * The status string becomes a numeric code. Duration seconds become readable text through Android
 * string resources, so a Context is required. All nested objects are read null-safely, so an event
 * without a payload still produces a Consultation, with null fields, status 0 and
 * isMultiQuestionnaire false.
 */
package app.mapper

import android.content.Context
import app.consultation.Consultation
import app.model4.PrescriptionDoctor
import app.model4.PrescriptionPayload
import app.model5.EcgDeviceInfo
import com.squareup.moshi.Moshi
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.ConsultationEvent
import ru.lordavel.lanrovex.data.network.QueueClientInfoResponse
import ru.lordavel.lanrovex.data.network.QueueConsultationResponse

class ConsultationEventMapper(
    val context: Context,
    val moshi: Moshi
) : (ConsultationEvent) -> Consultation {

    /**
     * PrescriptionPayload, its PrescriptionDoctor and EcgDeviceInfo are built on every call, even
     * when the payload is null, in which case their fields are null. The payload's id string feeds
     * both id, through toLongOrNull so a non-numeric id gives null, and payState unchanged.
     * isMultiQuestionnaire prefers the event-level flag over the payload flag.
     */
    override operator fun invoke(response: ConsultationEvent): Consultation {
        val payload = response.payload
        // A queue consultation that fails to parse leaves this null instead of failing the event.
        val queueConsultationInfo = payload?.consultation?.let {
            try {
                moshi.adapter(QueueConsultationResponse::class.java).fromJson(it)
            } catch (e: Exception) {
                null
            }
        }
        // Parsed client info is read only as a fallback for the slot date.
        val clientInfo = payload?.clientInfo?.let {
            try {
                moshi.adapter(QueueClientInfoResponse::class.java).fromJson(it)
            } catch (e: Exception) {
                null
            }
        }

        // Payload message and slot date win, and the parsed queue values fill in only when those
        // are null. An unknown or missing status string maps to 0, which no known string yields.
        return Consultation(
            id = payload?.id?.toLongOrNull(),
            newId = payload?.newId,
            newMonitoringId = payload?.newMonitoringId,
            message = payload?.message ?: queueConsultationInfo?.body,
            kind = response.type,
            state = response.state,
            status = when (payload?.statusCode) {
                "wait_pay" -> 1
                "new" -> 2
                "booking" -> 3
                "in_queue" -> 4
                "in_work" -> 5
                "canceled" -> 6
                "finished" -> 7
                "closed" -> 8
                else -> 0
            },
            createDate = response.dateTime,
            slotDate = payload?.slotDate ?: clientInfo?.date,
            queue = payload?.queue,
            ownerPerson = payload?.ownerPerson,
            targetPatient = payload?.targetPatient,
            doctor = payload?.doctor,
            clinic = payload?.clinic,
            monitoring = payload?.monitoring,
            questionnaire = payload?.questionnaire,
            prescriptionPayload = PrescriptionPayload(
                    payState = payload?.id,
                    payDeadline = payload?.validUntil,
                    doctor = PrescriptionDoctor(
                        payload?.doctor?.id,
                        payload?.doctor?.middleName,
                        payload?.doctor?.lastName,
                        payload?.doctor?.photoUrl
                    )
            ),
            earlyAccessStartTime = payload?.earlyAccessStartTime,
            ecgDeviceInfo = EcgDeviceInfo(
                    id = payload?.measurementId,
                    totalTime = formatDuration(payload?.recordDurationInSeconds),
                    inProgressTime = formatDuration(payload?.remainingDurationInSeconds)
            ),
            isMultiQuestionnaire = response.isMultiQuestionnaire ?: payload?.isMultiQuestionnaire ?: false
        )
    }

    /**
     * Whole hours and leftover minutes are derived from seconds, and remaining seconds are
     * dropped. For example, 5400 gives 1 hour and 30 minutes, and the result is the hours text, a
     * space, then the minutes text. For 1800 the hours part is empty, so the text starts with the
     * space before the minutes. A null input returns null.
     */
    fun formatDuration(time: Int?): String? = time?.let {
        val builder = StringBuilder()
        val fullHours = time / 60 / 60
        val minutes = time / 60 % 60
        // Whole hours from 1 to 24 with zero minutes show only the hours text, so 7200 gives the
        // 2-hour string. At 90000 (25 hours) the value falls outside the range and takes the else
        // branch, which appends a 0-minute part.
        if (fullHours in 1..24 && minutes == 0)
            context.getString(R.string.monitoring_hours, fullHours)
        else
            builder.append(if (fullHours == 0) "" else context.getString(R.string.monitoring_hours, fullHours))
                .append(" ").append(context.getString(R.string.monitoring_minutes, minutes))
            .toString()
    }

}
