/*
 * Parcels one education entry as four nullable strings: period, name, faculty, speciality. A
 * parcel carries no field names, so the four readString calls in createFromParcel must keep the
 * order of writeToParcel. A null field comes back as null.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable

/** One education entry of a doctor: the graduation [period], the institution [name], faculty and speciality. */
data class Education(
    val period: String? = null,
    val name: String? = null,
    val faculty: String? = null,
    val speciality: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(period)
        writeString(name)
        writeString(faculty)
        writeString(speciality)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Education> {
            override fun createFromParcel(source: Parcel) =
                Education(source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Education>(size)
        }
    }
}
