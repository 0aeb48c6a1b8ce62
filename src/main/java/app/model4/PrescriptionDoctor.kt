/*
 * Parcels the prescribing doctor as four nullable strings in a fixed order. PrescriptionPayload
 * writes this object inline with writeToParcel and reads it back through this CREATOR, so changing
 * the order or count here also changes that parcel's layout.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable

/** The doctor who issued a prescription, as a consultation event names him. */
data class PrescriptionDoctor(
    val id: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val photoUrl: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(middleName)
        writeString(lastName)
        writeString(photoUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrescriptionDoctor> {
            override fun createFromParcel(source: Parcel) =
                PrescriptionDoctor(source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<PrescriptionDoctor>(size)
        }
    }
}
