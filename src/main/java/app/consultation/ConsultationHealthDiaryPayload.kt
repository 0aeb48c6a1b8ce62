/*
 * Holds a monitoring name and a measurement id; Consultation carries this in healthDiary and
 * writes it inline in its own parcel.
 */
package app.consultation

import android.os.Parcel
import android.os.Parcelable

data class ConsultationHealthDiaryPayload(
    val monitoringName: String? = null,
    val measurementId: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Both strings are written without flags because Parcel keeps nulls; the order must match
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(monitoringName)
        out.writeString(measurementId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConsultationHealthDiaryPayload> =
            object : Parcelable.Creator<ConsultationHealthDiaryPayload> {
                override fun createFromParcel(parcel: Parcel): ConsultationHealthDiaryPayload {
                    return ConsultationHealthDiaryPayload(
                        monitoringName = parcel.readString(),
                        measurementId = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<ConsultationHealthDiaryPayload?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
