/*
 * Holds a degree entry read from JSON, mapping the key scienceDegreeType to directionOfStudyName,
 * and can be passed between Android components as a Parcelable.
 */
package ru.lordavel.lanrovex.data.network.doctor

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RankResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "scienceDegreeType") val directionOfStudyName: String? = null,
    @Json(name = "fileDiploma") val fileDiploma: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(directionOfStudyName)
        writeString(fileDiploma)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RankResponse> {
        /**
         * Reads the three strings in the exact order writeToParcel writes them, because Parcel
         * values are positional; reordering either side would swap the fields.
         */
        override fun createFromParcel(parcel: Parcel): RankResponse = RankResponse(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<RankResponse?> = arrayOfNulls(size)
    }
}
