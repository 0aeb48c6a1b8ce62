/*
 * Carries one license record read from JSON by Moshi and passed between Android components as a
 * Parcelable. All seven properties are nullable strings with no defaults, so the date fields stay
 * as unparsed text. Parceling is written by hand, so the write and read sides must be kept in
 * step.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenseResponse(
    @Json(name = "registrationNumber") val registrationNumber: String?,
    @Json(name = "number") val number: String?,
    @Json(name = "organizationTitle") val organizationTitle: String?,
    @Json(name = "setDate") val setDate: String?,
    @Json(name = "startDate") val startDate: String?,
    @Json(name = "endDate") val endDate: String?,
    @Json(name = "file") val file: String?,
): Parcelable {
    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Written in constructor order; createFromParcel reads positionally in that same order, so
     * reordering either side shifts values into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(registrationNumber)
        dest.writeString(this.number)
        dest.writeString(organizationTitle)
        dest.writeString(setDate)
        dest.writeString(startDate)
        dest.writeString(endDate)
        dest.writeString(file)
    }

    /**
     * Naming the companion CREATOR yields the static CREATOR field that Android looks up to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LicenseResponse> {
        override fun createFromParcel(parcel: Parcel): LicenseResponse {
            return LicenseResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Slots start null and are filled by the platform when it unparcels arrays.
         */
        override fun newArray(size: Int): Array<LicenseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
