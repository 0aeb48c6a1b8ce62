/*
 * A parcelable birth-certificate record whose fields are all optional. writeToParcel and CREATOR
 * handle the fields in one fixed order, and the parcel names none of them. A new field must
 * therefore take the same position on both sides, or every later field reads wrong.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A child's birth certificate inside a Profile's parcel; the *String fields hold the dates as the
 * profile screens show them.
 */
data class BirthCertificate(
    val number: String? = null,
    val series: String? = null,
    val isForeign: Boolean? = null,
    val issuedAt: Date? = null,
    val issuedAtString: String? = null,
    val issuedBy: String? = null,
    val birthDate: Date? = null,
    val birthDateString: String? = null,
    val recordAct: String? = null
) : Parcelable {

    override fun describeContents() = 0

    // A nullable Boolean is a leading 0 for null, else 1 followed by 1 or 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(number)
        writeString(series)
        if (isForeign == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (isForeign) 1 else 0)
        }
        // Dates go through writeSerializable, so a null date survives and readSerializable returns
        // either the Date or null.
        writeSerializable(issuedAt)
        writeString(issuedAtString)
        writeString(issuedBy)
        writeSerializable(birthDate)
        writeString(birthDateString)
        writeString(recordAct)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BirthCertificate> {
            // Arguments are positional, so this order must match writeToParcel field for field.
            override fun createFromParcel(parcel: Parcel) = BirthCertificate(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString()
            )

            // newArray returns an array of nulls of the requested size, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int) = arrayOfNulls<BirthCertificate>(size)
        }
    }
}
