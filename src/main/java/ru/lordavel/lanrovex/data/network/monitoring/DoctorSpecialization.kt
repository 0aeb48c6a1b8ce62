/*
 * Carries a doctor specialization name, read from JSON through a generated Moshi adapter and
 * passed between Android components as a Parcelable.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorSpecialization(
    @Json(name = "name")
    val name: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DoctorSpecialization> {
        /**
         * createFromParcel reads back the single string that writeToParcel wrote, so the two must
         * change together.
         */
        override fun createFromParcel(parcel: Parcel): DoctorSpecialization = DoctorSpecialization(parcel.readString())

        override fun newArray(size: Int): Array<DoctorSpecialization?> = arrayOfNulls(size)
    }
}
