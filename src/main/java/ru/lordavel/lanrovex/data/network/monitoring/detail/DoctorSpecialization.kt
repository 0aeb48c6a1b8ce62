/*
 * Holds the optional name of a doctor's specialization. It is read from JSON under the key "name"
 * and passed between Android components as a Parcelable. Parcel strings can carry null, so no
 * presence flag is needed.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorSpecialization(
        @Json(name = "name")
        val name: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The creator reads this back with readString, so a null name comes back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = DoctorSpecializationCreator()

        // ---< Parcelable >---

        class DoctorSpecializationCreator : Parcelable.Creator<DoctorSpecialization> {
            override fun createFromParcel(parcel: Parcel): DoctorSpecialization {
                return DoctorSpecialization(
                    name = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DoctorSpecialization?> {
                return arrayOfNulls(size)
            }
        }
    }
}
