/*
 * A JSON-mapped doctor with a hand-written Parcelable. writeToParcel writes the scalar fields,
 * then the single specialization behind a flag, then a counted list, and CREATOR reads the same
 * sequence back. Specializations travel as id and name only.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The doctor of a consultation. Parcelled inline inside Consultation.
 */
data class DoctorResponseNew(
    @Json(name = "id") val id: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "middleName") val middleName: String? = null,
    @Json(name = "photoUrl") val photoUrl: String? = null,
    @Json(name = "mobileOnline") val mobileOnline: Boolean? = null,
    @Json(name = "specialization") val specializationResponse: SpecializationResponseNew? = null,
    @Json(name = "specializations") val specializations: List<SpecializationResponseNew> = emptyList(),
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(middleName)
        dest.writeString(photoUrl)
        // writeValue tags the value's type, so a null mobileOnline survives the round trip;
        // readValue below undoes it.
        dest.writeValue(mobileOnline)
        // 1 means an id and a name follow; 0 means nothing does.
        dest.writeInt(if (specializationResponse != null) 1 else 0)
        specializationResponse?.let {
            dest.writeString(it.id)
            dest.writeString(it.name)
        }
        // The count goes first: two specializations write 2, then id, name, id, name, and List(2)
        // reads the two pairs back in index order.
        dest.writeInt(specializations.size)
        specializations.forEach {
            dest.writeString(it.id)
            dest.writeString(it.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoctorResponseNew> {
            // Kotlin evaluates named arguments in the order they are written, which here is the
            // parcel order; moving a line reads values into the wrong fields.
            override fun createFromParcel(source: Parcel) = DoctorResponseNew(
                id = source.readString(),
                firstName = source.readString(),
                lastName = source.readString(),
                middleName = source.readString(),
                photoUrl = source.readString(),
                mobileOnline = source.readValue(Boolean::class.java.classLoader) as Boolean?,
                specializationResponse = if (source.readInt() != 0) SpecializationResponseNew(source.readString(), source.readString()) else null,
                specializations = List(source.readInt()) { SpecializationResponseNew(source.readString(), source.readString()) },
            )

            override fun newArray(size: Int) = arrayOfNulls<DoctorResponseNew>(size)
        }
    }
}
