package app.mapper

import android.content.Context
import app.consultation.Consultation
import app.consultation.ConsultationHealthDiaryPayload
import app.consultation.ReferralType
import app.model4.PrescriptionAnalysisPayload
import app.model4.PrescriptionDoctor
import app.model4.PrescriptionPayload
import app.model4.RequestStatus
import app.model5.EcgDeviceInfo
import app.offer.OfferStatus
import app.text.MedicalDeviceInfo
import com.squareup.moshi.Moshi
import java.io.IOException
import okio.Buffer
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.ConsultationEvent
import ru.lordavel.lanrovex.data.network.QueueClientInfoResponse
import ru.lordavel.lanrovex.data.network.QueueConsultationResponse

/**
 * Turns a consultation event into a Consultation. JSON carried inside the payload is decoded with
 * the given Moshi.
 */
class ConsultationEventMapper(
    val context: Context,
    val moshi: Moshi
) : (ConsultationEvent) -> Consultation {

    override operator fun invoke(response: ConsultationEvent): Consultation {
        val payload = response.payload
        // A queue consultation that fails to parse leaves this null instead of failing the event.
        // Only IOException is caught, so any other exception escapes invoke.
        val queueConsultationInfo = payload?.queueConsultation?.let {
            try {
                moshi.adapter(QueueConsultationResponse::class.java).fromJson(it)
            } catch (e: IOException) {
                null
            }
        }
        // Parsed client info is read only as a fallback for dateFrom.
        val clientInfo = payload?.queueClientInfo?.let {
            try {
                moshi.adapter(QueueClientInfoResponse::class.java).fromJson(it)
            } catch (e: IOException) {
                null
            }
        }
        // The same referralData is decoded as one of three types, chosen by event type. For any
        // other type, all three stay null.
        val medInfoData = if (response.type == ReferralType.MEDICINE_REFERRAL)
            payload?.referralData?.let {
                val adapter = moshi.adapter(OfferStatus::class.java)
                try {
                    // The raw data is copied into an okio Buffer so the adapter can read it as a
                    // source.
                    val buffer = Buffer()
                    buffer.write(it)
                    adapter.fromJson(buffer)
                } catch (e: IOException) {
                    null
                }
            } else null

        val labInfoData = if (response.type == ReferralType.LABORATORY_SERVICE_REFERRAL)
            payload?.referralData?.let {
                val adapter = moshi.adapter(RequestStatus::class.java)
                try {
                    val buffer = Buffer()
                    buffer.write(it)
                    adapter.fromJson(buffer)
                } catch (e: IOException) {
                    null
                }
            } else null

        val deviceInfo = if (response.type == ReferralType.MEDICAL_DEVICE_INFO)
            payload?.referralData?.let {
                val adapter = moshi.adapter(MedicalDeviceInfo::class.java)
                try {
                    val buffer = Buffer()
                    buffer.write(it)
                    adapter.fromJson(buffer)
                } catch (e: IOException) {
                    null
                }
            } else null

        // Payload clinicId and dateFrom win, and the parsed queue values fill in only when those
        // are null. An unknown or missing status string maps to 0, which no known string yields.
        // isEcgDevice is true only for monitoring deviceType 5, and false when monitoring is
        // absent. The event-level broadcast flag overrides the payload flag, and false is used
        // when both are missing.
        return Consultation(
            id = payload?.id?.toLongOrNull(),
            refId = payload?.refId,
            videochatId = payload?.videochatId,
            clinicId = payload?.clinicId ?: queueConsultationInfo?.clinicId,
            type = response.type,
            state = response.state,
            status = when (payload?.status) {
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
            dateAdded = response.date,
            dateFrom = payload?.dateFrom ?: clientInfo?.dateFrom,
            queueResponse = payload?.queue,
            ownerPersonResponse = payload?.ownerPerson,
            profileResponse = payload?.profile,
            doctorResponse = payload?.doctor,
            clinicResponse = payload?.clinic,
            monitoringResponse = payload?.monitoring,
            queueId = payload?.queueId,
            prescriptionPayload = PrescriptionPayload(
                    payState = payload?.id,
                    payDeadline = payload?.payDeadline,
                    medicineOfferStatus = medInfoData,
                    calculatedPrice = payload?.calculatedPrice,
                    doctor = PrescriptionDoctor(
                        payload?.doctor?.id,
                        payload?.doctor?.middleName,
                        payload?.doctor?.lastName,
                        payload?.doctor?.photoUrl
                    )
            ),
            prescriptionAnalysisPayload = PrescriptionAnalysisPayload(
                    payState = payload?.id,
                    payDeadline = payload?.payDeadline,
                    calculatedPrice = payload?.analysisPrice,
                    requestStatus = labInfoData
            ),
            medicinePaymentRequestResponse = payload?.paymentRequestDate,
            deviceInfo = EcgDeviceInfo(
                    id = payload?.deviceId,
                    status = deviceInfo,
                    totalTime = formatDuration(payload?.totalTime),
                    inProgressTime = formatDuration(payload?.inProgressTime)
            ),
            isEcgDevice = payload?.monitoring?.deviceType == 5,
            healthDiaryPayload = ConsultationHealthDiaryPayload(
                    healthDiaryId = payload?.healthDiaryId,
                    healthDiaryAnswerId = payload?.healthDiaryAnswerId
            ),
            canBroadcastToOtherDoctors = response.canBroadcastToOtherDoctors
                    ?: payload?.canBroadcastToOtherDoctors ?: false
    )
    }

    /**
     * Formats seconds, dropping leftover seconds. 7200 gives only the hours string for 2. 5400
     * gives hours 1, a space, then minutes 30. 600 gives a leading space before minutes 10. 90000
     * is 25 hours, outside 1..24, so " 0" minutes is appended. Null stays null.
     */
    fun formatDuration(time: Int?): String? = time?.let {
        val builder = StringBuilder()
        val fullHours = time / 60 / 60
        val minutes = time / 60 % 60
        // A whole number of hours is shown alone only in the range 1..24.
        if (fullHours in 1..24 && minutes == 0)
            context.getString(R.string.monitoring_hours, fullHours)
        else
            builder.append(if (fullHours == 0) "" else context.getString(R.string.monitoring_hours, fullHours))
                .append(" ").append(context.getString(R.string.monitoring_minutes, minutes))
            .toString()
    }

}
