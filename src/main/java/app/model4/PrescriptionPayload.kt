/*
 * Parcels a medicine prescription by position: pay state, serialized deadline, offer status by
 * constant name, type-tagged price, then the doctor. The doctor is not written as a nested
 * Parcelable. Its four strings follow an int flag inline, and they are read back by calling
 * PrescriptionDoctor.CREATOR directly at the same position.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import app.offer.OfferStatus
import java.util.Date

/**
 * The medicine prescription carried by a consultation event: its payment state and deadline, the
 * state of the medicine offer, the price and the prescribing doctor.
 */
data class PrescriptionPayload(
    val payState: String? = null,
    val payDeadline: Date? = null,
    val medicineOfferStatus: OfferStatus? = null,
    val calculatedPrice: Double? = null,
    val doctor: PrescriptionDoctor? = null
) : Parcelable {

    override fun describeContents() = 0

    // Nullable values other than strings and dates are preceded by a marker: 0 null, 1 present.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(payState)
        writeSerializable(payDeadline)
        writeString(medicineOfferStatus?.name)
        writeValue(calculatedPrice)
        // A null doctor writes only the 0. Otherwise the 1 is followed by the doctor's four
        // strings, which the reader consumes only after it sees a non-zero flag.
        if (doctor == null) writeInt(0) else {
            writeInt(1)
            doctor.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrescriptionPayload> {
            override fun createFromParcel(source: Parcel) = PrescriptionPayload(
                source.readString(),
                source.readSerializable() as Date?,
                source.readString()?.let { OfferStatus.valueOf(it) },
                source.readValue(Double::class.java.classLoader) as Double?,
                if (source.readInt() == 0) null else PrescriptionDoctor.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int) = arrayOfNulls<PrescriptionPayload>(size)
        }
    }
}
