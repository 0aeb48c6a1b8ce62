/*
 * Holds a doctor's optional id, name parts and avatar URL, read from JSON and passed between
 * Android components as a Parcelable. The id is written with a presence flag because it is a
 * nullable Long. The four strings are written directly because Parcel strings carry null. The
 * creator reads fields in exactly the order writeToParcel writes them.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringDetailDoctor(
        @Json(name = "id")
        val id: Long? = null,

        @Json(name = "firstName")
        val firstName: String? = null,

        @Json(name = "lastName")
        val lastName: String? = null,

        @Json(name = "middleName")
        val middleName: String? = null,

        @Json(name = "avatarUrl")
        val avatarUrl: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * For example, id 7 is written as 1 then 7L, and a null id is written as 0 alone. The four
     * strings follow in declaration order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        id?.let { out.run {
            writeInt(1)
            writeLong(it)
            }
        } ?: out.writeInt(0)
        out.run {
            writeString(firstName)
            writeString(lastName)
            writeString(middleName)
            writeString(avatarUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR = MonitoringDetailDoctorCreator()

        // ---< Parcelable >---

        class MonitoringDetailDoctorCreator : Parcelable.Creator<MonitoringDetailDoctor> {
            override fun createFromParcel(parcel: Parcel): MonitoringDetailDoctor {
                // A nonzero flag reads the Long, and zero gives null. The strings must then be
                // read in the same order they were written.
                return MonitoringDetailDoctor(
                        id = parcel.readInt().takeIf { it != 0 }?.let {
                            parcel.readLong()
                        },
                        firstName = parcel.readString(),
                        lastName = parcel.readString(),
                        middleName = parcel.readString(),
                        avatarUrl = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MonitoringDetailDoctor?> {
                return arrayOfNulls(size)
            }
        }
    }
}
