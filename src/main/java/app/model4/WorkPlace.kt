/*
 * Parcels a workplace as thirteen values in the order of the constructor: three strings, two
 * dates, then eight strings. createFromParcel passes its reads to the constructor by position, so
 * the write order, the read order and the parameter order must all agree. Inserting a field
 * anywhere means updating all three in step.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A doctor's place of work: the clinic (name, address, contacts), the department, the post and
 * the period. The mappers pass the first eleven values in this order.
 */
data class WorkPlace(
    val clinicId: String? = null,
    val name: String? = null,
    val address: String? = null,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val department: String? = null,
    val specialization: String? = null,
    val id: String? = null,
    val jobTitle: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val jobCategory: String? = null,
    val jobCategoryDetails: String? = null
) : Parcelable {

    override fun describeContents() = 0

    // Dates go through writeSerializable, which takes null.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(clinicId)
        writeString(name)
        writeString(address)
        writeSerializable(startDate)
        writeSerializable(endDate)
        writeString(department)
        writeString(specialization)
        // id comes eighth, after the clinic, the period, the department and the specialization,
        // not first; the reader depends on that position.
        writeString(id)
        writeString(jobTitle)
        writeString(email)
        writeString(phone)
        writeString(jobCategory)
        writeString(jobCategoryDetails)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkPlace> {
            // Only the fourth and fifth positions use readSerializable, cast to Date?, to match
            // startDate and endDate; every other position is a readString.
            override fun createFromParcel(source: Parcel) = WorkPlace(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readSerializable() as Date?,
                source.readSerializable() as Date?,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<WorkPlace>(size)
        }
    }
}
