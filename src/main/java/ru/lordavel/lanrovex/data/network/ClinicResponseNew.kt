/*
 * A JSON-mapped clinic that is also Parcelable through a hand-written writer and CREATOR.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClinicResponseNew(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "title") val title: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The order is id, name, title, and createFromParcel reads positionally in the same order. A
     * field added to one method must go at the same place in the other, or the values shift.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClinicResponseNew> {
            override fun createFromParcel(source: Parcel) =
                ClinicResponseNew(source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<ClinicResponseNew>(size)
        }
    }
}
