/*
 * Moshi fills each field by its JSON name, and any key missing from the JSON keeps the null
 * default. For Parcel transport the fields are written by hand in a fixed order that differs from
 * the declaration order: the strings first, then the dates, boxed flags and price, then the
 * clinic, the two specializations, the work places and the educations. CREATOR reads them back in
 * exactly that order, so a field added, moved or retyped in writeToParcel needs the same change in
 * createFromParcel, or every later read shifts.
 */
package ru.lordavel.lanrovex.data.network.doctor

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date
import ru.lordavel.lanrovex.data.network.WorkPlaceResponse
import ru.lordavel.lanrovex.data.network.clinic.StateClinicResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

/**
 * A doctor of a state clinic, with the main and other places of work. Parcelled inline inside
 * DiseaseDoctorResponse; every field travels, in the same order on both sides.
 */
data class StateDoctorResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "userId") val userId: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "middleName") val middleName: String? = null,
    @Json(name = "photo") val photo: String? = null,
    @Json(name = "birthDate") val birthDate: Date? = null,
    @Json(name = "isMale") val isMale: Boolean? = null,
    @Json(name = "about") val about: String? = null,
    @Json(name = "isOnline") val isOnline: Boolean? = null,
    @Json(name = "isAdultsReception") val isAdultsReception: Boolean? = null,
    @Json(name = "isChildrenReception") val isChildrenReception: Boolean? = null,
    @Json(name = "isFavorite") val isFavorite: Boolean? = null,
    @Json(name = "isAvailable") val isAvailable: Boolean? = null,
    @Json(name = "workStartDate") val workStartDate: Date? = null,
    @Json(name = "price") val price: Long? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "clinic") val clinic: StateClinicResponse? = null,
    @Json(name = "specialization") val specialization: CommercialSpecializationResponse? = null,
    @Json(name = "slaveSpecialization") val slaveSpecialization: CommercialSpecializationResponse? = null,
    @Json(name = "mainWorkPlace") val mainWorkPlace: WorkPlaceResponse? = null,
    @Json(name = "workPlaces") val workPlaces: List<WorkPlaceResponse>? = null,
    @Json(name = "educations") val educations: List<Education>? = null,
) : Parcelable {
    // Not Parcelable itself: writeToParcel stores its four fields one by one and createFromParcel
    // rebuilds it positionally.
    data class Education(
        @Json(name = "graduationYear") val graduationYear: Int? = null,
        @Json(name = "institution") val institution: String? = null,
        @Json(name = "faculty") val faculty: String? = null,
        @Json(name = "specialty") val specialty: String? = null,
    )

    // No file descriptors are written, so there are no special contents to report.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(lastName)
        dest.writeString(firstName)
        dest.writeString(middleName)
        dest.writeString(photo)
        // about and category go out with the other strings, ahead of birthDate, although they are
        // declared later.
        dest.writeString(about)
        dest.writeString(category)
        // writeSerializable also takes null, and readSerializable gives null back, so a missing
        // date survives the trip.
        dest.writeSerializable(birthDate)
        // writeValue stores a type tag with each boxed value, so null stays null instead of
        // turning into false or zero on the read side.
        dest.writeValue(isMale)
        dest.writeValue(isOnline)
        dest.writeValue(isAdultsReception)
        dest.writeValue(isChildrenReception)
        dest.writeValue(isFavorite)
        dest.writeValue(isAvailable)
        dest.writeSerializable(workStartDate)
        dest.writeValue(price)
        // writeTypedObject puts a presence flag before the clinic's own parcel, and
        // readTypedObject checks it before calling StateClinicResponse.CREATOR.
        dest.writeTypedObject(clinic, flags)
        // The specializations and educations are not Parcelable: a 0/1 flag or the size (-1 for
        // null), then their fields.
        listOf(specialization, slaveSpecialization).forEach {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null) {
                dest.writeString(it.id)
                dest.writeString(it.name)
                dest.writeValue(it.common)
            }
        }
        dest.writeTypedObject(mainWorkPlace, flags)
        // A null list is written as -1 and createTypedArrayList turns that back into null; an
        // empty list stays empty.
        dest.writeTypedList(workPlaces)
        // Null and empty stay apart: an empty list writes 0 and reads back as an empty list, while
        // null writes -1, fails the takeIf on read and stays null.
        dest.writeInt(educations?.size ?: -1)
        educations?.forEach {
            dest.writeValue(it.graduationYear)
            dest.writeString(it.institution)
            dest.writeString(it.faculty)
            dest.writeString(it.specialty)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field of the class, where the Parcelable machinery
         * looks it up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<StateDoctorResponse> {
            // Named arguments let the reads follow the write order rather than the constructor
            // order; Kotlin evaluates them left to right, so their order here is the read order.
            override fun createFromParcel(source: Parcel) = StateDoctorResponse(
                id = source.readString(),
                userId = source.readString(),
                lastName = source.readString(),
                firstName = source.readString(),
                middleName = source.readString(),
                photo = source.readString(),
                about = source.readString(),
                category = source.readString(),
                birthDate = source.readSerializable() as Date?,
                isMale = source.readValue(null) as Boolean?,
                isOnline = source.readValue(null) as Boolean?,
                isAdultsReception = source.readValue(null) as Boolean?,
                isChildrenReception = source.readValue(null) as Boolean?,
                isFavorite = source.readValue(null) as Boolean?,
                isAvailable = source.readValue(null) as Boolean?,
                workStartDate = source.readSerializable() as Date?,
                price = source.readValue(null) as Long?,
                clinic = source.readTypedObject(StateClinicResponse.CREATOR),
                specialization = readSpecialization(source),
                slaveSpecialization = readSpecialization(source),
                mainWorkPlace = source.readTypedObject(WorkPlaceResponse.CREATOR),
                workPlaces = source.createTypedArrayList(WorkPlaceResponse.CREATOR),
                educations = source.readInt().takeIf { it >= 0 }?.let { size ->
                    List(size) {
                        // Positional arguments are read left to right: graduation year,
                        // institution, faculty, specialty, the same order as each element's
                        // writes.
                        Education(source.readValue(null) as Int?, source.readString(), source.readString(), source.readString())
                    }
                },
            )

            // A 0 flag means the specialization was null and nothing else was written for it; any
            // other flag is followed by its id, name and common value.
            private fun readSpecialization(source: Parcel) = if (source.readInt() == 0) null else
                CommercialSpecializationResponse(source.readString(), source.readString(), source.readValue(null) as Boolean?)

            override fun newArray(size: Int) = arrayOfNulls<StateDoctorResponse>(size)
        }
    }
}
