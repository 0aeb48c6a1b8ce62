/*
 * Maps a state clinic from JSON and makes it Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must stay in step: six strings are written and read back in the same
 * order, so inserting or reordering a field on one side shifts every later value on the other.
 */
package ru.lordavel.lanrovex.data.network.clinic

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A state clinic (lpu) with its licenses and specializations; parcelled inside WorkPlaceResponse.
 */
data class StateClinicResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "shortName") val shortName: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "licenses") val licenses: List<License>? = null,
    @Json(name = "specializations") val specializations: List<Specialization>? = null,
) : Parcelable {
    /**
     * License dates and photosJson arrive as raw strings; nothing here parses them.
     */
    data class License(
        @Json(name = "id") val id: String? = null,
        @Json(name = "receivedAt") val receivedAt: String? = null,
        @Json(name = "serialNumber") val serialNumber: String? = null,
        @Json(name = "expiresAt") val expiresAt: String? = null,
        @Json(name = "photosJson") val photosJson: String? = null,
        @Json(name = "registrationNumber") val registrationNumber: String? = null,
        @Json(name = "nameOfIssuingAuthority") val nameOfIssuingAuthority: String? = null,
    )

    /**
     * Same id-and-name shape as the other specialization types, but a separate nested class.
     */
    data class Specialization(
        @Json(name = "id") val id: String? = null,
        @Json(name = "name") val name: String? = null,
    )

    override fun describeContents(): Int = 0

    /** Only the scalar fields travel; the lists come back null. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: a clinic with two licenses and a phone comes back from the parcel with its
        // phone, but with licenses and specializations null.
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(shortName)
        dest.writeString(address)
        dest.writeString(phone)
        dest.writeString(email)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StateClinicResponse> {
            override fun createFromParcel(source: Parcel) = StateClinicResponse(
                id = source.readString(),
                name = source.readString(),
                shortName = source.readString(),
                address = source.readString(),
                phone = source.readString(),
                email = source.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<StateClinicResponse>(size)
        }
    }
}
