/*
 * Defines a consultation record with read-only fields that Android can pass between components
 * through a Parcel. writeToParcel writes each field in declaration order, and most nullable values
 * get an int flag first: 0 for absent, 1 for present. The CREATOR reads the same sequence straight
 * back into the constructor by position, so the write order, the read order and the constructor
 * parameter order must stay in step. Nested payloads use their own writeToParcel and creators,
 * enums travel by name, and the status int travels as a name from ConsultationStatusHelper.
 * hashCode and toString are written by hand so that status goes through helper calls rather than
 * being used as a raw int.
 */
package app.consultation

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import jalvenor.ConsultationStatusHelper

import enums.EnumUnboxing

import java.util.Date

import app.model3.EventType
import app.model4.PrescriptionAnalysisPayload
import app.model4.PrescriptionPayload
import app.model5.EcgDeviceInfo

import ru.lordavel.lanrovex.data.network.ClinicResponseNew
import ru.lordavel.lanrovex.data.network.DoctorResponseNew
import ru.lordavel.lanrovex.data.network.MonitoringResponse
import ru.lordavel.lanrovex.data.network.OwnerPersonResponse
import ru.lordavel.lanrovex.data.network.QueueResponse
import ru.lordavel.lanrovex.data.network.feedback.FeedbackResponse

/**
 * Every property has a default, so callers can build partial instances with named arguments. The
 * data class still generates equals, copy and componentN from these properties, while the hashCode
 * and toString below replace the generated ones.
 */
data class Consultation(
    val id: Long? = null,
    val newId: String? = null,
    val newMonitoringId: String? = null,
    val message: String? = null,
    val kind: ReferralType? = null,
    val state: ReferralState?=null,
    // 0 means no status
    val status: Int = 0,
    val createDate: Date? = null,
    val slotDate: Date? = null,
    val takeOutDate : Date? = null,
    val queue: QueueResponse?= null,
    val ownerPerson: OwnerPersonResponse?=null,
    val targetPatient: OwnerPersonResponse?=null,
    val doctor:DoctorResponseNew?=null,
    val clinic:ClinicResponseNew?=null,
    val monitoring: MonitoringResponse? = null,
    val questionnaire : Int? = null,
    val statusFromSocket: EventType? = null,
    val prescriptionPayload: PrescriptionPayload? = null,
    val prescriptionAnalysisPayload: PrescriptionAnalysisPayload? = null,
    val isKtg:Boolean? = null,
    val earlyAccessStartTime: Date? = null,
    val ecgDeviceInfo: EcgDeviceInfo? = null,
    val feedback: FeedbackResponse? = null,
    val feedbackEnabled: Boolean = false,
    val isUrinoMonitoring:Boolean?=null,
    val healthDiary:ConsultationHealthDiaryPayload?=null,
    val isMultiQuestionnaire: Boolean = false
) : Parcelable {
    /**
     * Returns 0, declaring no special contents such as file descriptors in the flattened object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines fields in constructor order with the multiply-by-31 scheme, so a field's position
     * affects the result, and a null field adds 0. For example, with only id = 5 set and
     * everything else null, false or 0, the result starts at 5 and is then multiplied by 31
     * twenty-seven times with nothing added, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (newId?.hashCode() ?: 0)
        result = 31 * result + (newMonitoringId?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (kind?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        // A status of 0 adds 0 directly; any other value goes through EnumUnboxing.ordinal instead
        // of being hashed as the raw int.
        result = 31 * result + (if (status == 0) 0 else EnumUnboxing.ordinal(status))
        result = 31 * result + (createDate?.hashCode() ?: 0)
        result = 31 * result + (slotDate?.hashCode() ?: 0)
        result = 31 * result + (takeOutDate?.hashCode() ?: 0)
        result = 31 * result + (queue?.hashCode() ?: 0)
        result = 31 * result + (ownerPerson?.hashCode() ?: 0)
        result = 31 * result + (targetPatient?.hashCode() ?: 0)
        result = 31 * result + (doctor?.hashCode() ?: 0)
        result = 31 * result + (clinic?.hashCode() ?: 0)
        result = 31 * result + (monitoring?.hashCode() ?: 0)
        result = 31 * result + (questionnaire?.hashCode() ?: 0)
        result = 31 * result + (statusFromSocket?.hashCode() ?: 0)
        result = 31 * result + (prescriptionPayload?.hashCode() ?: 0)
        result = 31 * result + (prescriptionAnalysisPayload?.hashCode() ?: 0)
        result = 31 * result + (isKtg?.hashCode() ?: 0)
        result = 31 * result + (earlyAccessStartTime?.hashCode() ?: 0)
        result = 31 * result + (ecgDeviceInfo?.hashCode() ?: 0)
        result = 31 * result + (feedback?.hashCode() ?: 0)
        // Non-nullable booleans add 1 or 0 with no null check; isMultiQuestionnaire below is
        // handled the same way.
        result = 31 * result + (if (feedbackEnabled) 1 else 0)
        result = 31 * result + (isUrinoMonitoring?.hashCode() ?: 0)
        result = 31 * result + (healthDiary?.hashCode() ?: 0)
        result = 31 * result + (if (isMultiQuestionnaire) 1 else 0)
        return result
    }

    /**
     * Keeps the shape of a generated data class string, but status is shown through
     * ConsultationStatusHelper.consultationStatusLabel instead of as the raw int; nested objects
     * and dates use their own toString, and nulls print as null.
     */
    override fun toString(): String {
        return "Consultation(id=" + id + ", newId=" + newId + ", newMonitoringId=" + newMonitoringId +
                ", message=" + message + ", kind=" + kind + ", state=" + state +
                ", status=" + ConsultationStatusHelper.consultationStatusLabel(status) +
                ", createDate=" + createDate + ", slotDate=" + slotDate + ", takeOutDate=" + takeOutDate +
                ", queue=" + queue + ", ownerPerson=" + ownerPerson + ", targetPatient=" + targetPatient +
                ", doctor=" + doctor + ", clinic=" + clinic + ", monitoring=" + monitoring +
                ", questionnaire=" + questionnaire + ", statusFromSocket=" + statusFromSocket +
                ", prescriptionPayload=" + prescriptionPayload +
                ", prescriptionAnalysisPayload=" + prescriptionAnalysisPayload + ", isKtg=" + isKtg +
                ", earlyAccessStartTime=" + earlyAccessStartTime + ", ecgDeviceInfo=" + ecgDeviceInfo +
                ", feedback=" + feedback + ", feedbackEnabled=" + feedbackEnabled +
                ", isUrinoMonitoring=" + isUrinoMonitoring + ", healthDiary=" + healthDiary +
                ", isMultiQuestionnaire=" + isMultiQuestionnaire + ")"
    }

    /**
     * Writes fields in exactly the order createFromParcel reads them. For example, id = 42 writes
     * 1 and then the long 42, while id = null writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        // Nullable strings need no flag because Parcel.writeString records null itself and
        // readString gives it back.
        out.writeString(newId)
        out.writeString(newMonitoringId)
        out.writeString(message)

        if (kind == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums are stored by name, so a name written before a constant is renamed will make
            // valueOf throw on read.
            out.writeString(kind?.name)
        }
        if (state == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(state?.name)
        }
        // Status 0 is treated like null and writes only the 0 flag. Any other status is sent as
        // the name from ConsultationStatusHelper, and consultationStatusFromName turns it back
        // into an int on read.
        if (status == 0) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(ConsultationStatusHelper.consultationStatusName(status))
        }
        // Dates go through writeSerializable, which records null itself, so no flag precedes them;
        // the reader casts each one back to Date?.
        out.writeSerializable(createDate)
        out.writeSerializable(slotDate)
        out.writeSerializable(takeOutDate)

        if (queue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Each nested object writes its fields inline after its flag. The matching creator
            // must read exactly what is written here, or every later field is read from the wrong
            // position.
            queue.writeToParcel(out, flags)
        }
        if (ownerPerson == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ownerPerson.writeToParcel(out, flags)
        }
        if (targetPatient == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            targetPatient.writeToParcel(out, flags)
        }
        if (doctor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            doctor.writeToParcel(out, flags)
        }
        if (clinic == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            clinic.writeToParcel(out, flags)
        }
        if (monitoring == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            monitoring.writeToParcel(out, flags)
        }
        if (questionnaire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // questionnaire is a boxed Int, so the flag tells null apart from a real 0.
            out.writeInt(questionnaire)
        }
        if (statusFromSocket == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The socket event type is also sent by name and rebuilt with EventType.valueOf.
            out.writeString(statusFromSocket.name)
        }
        if (prescriptionPayload == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            prescriptionPayload.writeToParcel(out, flags)
        }
        if (prescriptionAnalysisPayload == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            prescriptionAnalysisPayload.writeToParcel(out, flags)
        }
        if (isKtg == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Nullable booleans use two ints, the flag and then 1 or 0, so null, true and false
            // all survive the round trip.
            out.writeInt(if (isKtg) 1 else 0)
        }
        // earlyAccessStartTime sits between the ECG-related flags and values, so it must be read
        // at this same position.
        out.writeSerializable(earlyAccessStartTime)

        if (ecgDeviceInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ecgDeviceInfo.writeToParcel(out, flags)
        }

        if (feedback == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            feedback.writeToParcel(out, flags)
        }

        // feedbackEnabled cannot be null, so it is a single int with no flag; isMultiQuestionnaire
        // at the end works the same way.
        out.writeInt(if (feedbackEnabled) 1 else 0)

        if (isUrinoMonitoring == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isUrinoMonitoring) 1 else 0)
        }
        if (healthDiary == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            healthDiary.writeToParcel(out, flags)
        }
        out.writeInt(if (isMultiQuestionnaire) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Consultation> = object : Parcelable.Creator<Consultation> {

            // parcelableCreator finds the creator of each reified nested type, while other types
            // are read through their CREATOR fields directly; both must consume the bytes their
            // writeToParcel produced.
            override fun createFromParcel(parcel: Parcel): Consultation {
                // Arguments are positional and evaluated left to right, so each flag and its value
                // are read in the order they were written; reordering constructor parameters or
                // these expressions shifts every later read. A present flag followed by a null
                // enum name throws at the !!.
                return Consultation(
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),

                        if (parcel.readInt() == 0) null else ReferralType.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else ReferralState.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) 0 else ConsultationStatusHelper.consultationStatusFromName(parcel.readString()),
                        parcel.readSerializable() as Date?,
                        parcel.readSerializable() as Date?,
                        parcel.readSerializable() as Date?,
                        if (parcel.readInt() == 0) null else parcelableCreator<QueueResponse>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<OwnerPersonResponse>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<OwnerPersonResponse>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else DoctorResponseNew.CREATOR.createFromParcel(parcel),

                        if (parcel.readInt() == 0) null else ClinicResponseNew.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<MonitoringResponse>().createFromParcel(parcel),

                        if (parcel.readInt() == 0) null else parcel.readInt(),

                        if (parcel.readInt() == 0) null else EventType.valueOf(parcel.readString()!!),

                        if (parcel.readInt() == 0) null else PrescriptionPayload.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else PrescriptionAnalysisPayload.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readSerializable() as Date?,
                        if (parcel.readInt() == 0) null else EcgDeviceInfo.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<FeedbackResponse>().createFromParcel(parcel),
                        parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() != 0) ConsultationHealthDiaryPayload.CREATOR.createFromParcel(parcel) else null,
                        parcel.readInt() != 0
                )
            }

            // Gives an all-null array of the requested size for Parcel's array reads to fill.
            override fun newArray(size: Int): Array<Consultation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
