/*
 * Holds a patient's id and name parts as read from JSON and derives a display name and a search
 * key from them. It copies itself through an Android Parcel, writing the id behind a presence flag
 * and then the three names in the fixed order that CREATOR reads back.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringDetailsPatient(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "middleName") val middleName: String? = null
) : Parcelable {

    /**
     * Recomputed on each access, skipping null parts: lastName "A", firstName "B" and middleName
     * null give "A B", and all null gives "".
     */
    val fullName: String
        get() = listOfNotNull(lastName, firstName, middleName).joinToString(" ")
    /**
     * Computed once in the constructor and stored, uppercasing each part and joining with no
     * separator: "a" and "b" give "AB". As a body property it is left out of equals, copy and the
     * parcel, and is rebuilt when CREATOR constructs the object.
     */
    val searchKey: String = listOfNotNull(lastName, firstName).joinToString("") { it.uppercase() }

    override fun describeContents() = 0

    /**
     * The write order must match the reads in createFromParcel; any mismatch shifts values into
     * the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Presence flag for the nullable id
        id?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)

        writeString(firstName)
        writeString(lastName)
        writeString(middleName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MonitoringDetailsPatient> {
            // A flag of 0 means the id was null. Any other flag means a long follows and must be
            // read before the strings.
            override fun createFromParcel(parcel: Parcel) = MonitoringDetailsPatient(
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<MonitoringDetailsPatient?>(size)
        }
    }
}
