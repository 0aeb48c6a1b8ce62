/*
 * Parcels a laboratory referral field by field, and each read in createFromParcel matches a write
 * in writeToParcel by position. The deadline travels as a serialized Date. The price goes through
 * writeValue, which tags the value's type so that a null price survives. The status travels as its
 * constant name.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * The laboratory referral carried by a consultation event: its payment state and deadline, the
 * price of the analyses and the state of the request.
 */
data class PrescriptionAnalysisPayload(
    val payState: String? = null,
    val payDeadline: Date? = null,
    val calculatedPrice: Double? = null,
    val requestStatus: RequestStatus? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(payState)
        writeSerializable(payDeadline)
        writeValue(calculatedPrice)
        // The name is turned back into a constant with RequestStatus.valueOf, which throws for a
        // name that no constant has; null stays null.
        writeString(requestStatus?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrescriptionAnalysisPayload> {
            override fun createFromParcel(source: Parcel) = PrescriptionAnalysisPayload(
                source.readString(),
                source.readSerializable() as Date?,
                source.readValue(Double::class.java.classLoader) as Double?,
                source.readString()?.let { RequestStatus.valueOf(it) }
            )

            override fun newArray(size: Int) = arrayOfNulls<PrescriptionAnalysisPayload>(size)
        }
    }
}
