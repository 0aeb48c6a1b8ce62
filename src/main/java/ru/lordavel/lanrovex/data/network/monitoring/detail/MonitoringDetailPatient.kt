/*
 * Holds a patient's optional id and name parts and passes them between Android components as a
 * Parcelable. The nullable Long id is written as a presence flag followed by the value. The three
 * strings are written as they are, since Parcel strings can be null. The creator has to read them
 * back in exactly this order.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringDetailPatient(
        @Json(name = "id")
        val id: Long? = null,

        @Json(name = "firstName")
        val firstName: String? = null,

        @Json(name = "lastName")
        val lastName: String? = null,

        @Json(name = "middleName")
        val middleName: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * A present id takes the int 1 and then the Long, and a null id takes only the int 0. Writing
     * the flag first lets the creator know whether a Long follows.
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
        }
    }

    companion object {
        @JvmField
        val CREATOR = MonitoringDetailPatientCreator()

        // ---< Parcelable >---

        class MonitoringDetailPatientCreator : Parcelable.Creator<MonitoringDetailPatient> {
            override fun createFromParcel(parcel: Parcel): MonitoringDetailPatient {
                // Arguments are read left to right. The flag decides whether a Long is read, and
                // then firstName, lastName and middleName are read in the order they were written.
                return MonitoringDetailPatient(
                        id = parcel.readInt().takeIf { it != 0 }?.let {
                            parcel.readLong()
                        },
                        firstName = parcel.readString(),
                        lastName = parcel.readString(),
                        middleName = parcel.readString()
                )
            }

            // Returns an array of the requested size with every slot null, for the platform to
            // fill.
            override fun newArray(size: Int): Array<MonitoringDetailPatient?> {
                return arrayOfNulls(size)
            }
        }
    }
}
