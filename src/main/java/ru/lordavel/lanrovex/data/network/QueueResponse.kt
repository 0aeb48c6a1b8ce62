/*
 * Holds a queue's description and name as read from JSON, both optional and null by default, and
 * implements Parcelable so the object can be passed through Android Parcels.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueueResponse(
    @Json(name = "description") val description: String? = null,
    @Json(name = "name") val name: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueueResponse> = QueueResponseCreator()
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the strings in this same order, so the two methods must change
        // together.
        dest.writeString(description)
        dest.writeString(name)
    }

    class QueueResponseCreator: Parcelable.Creator<QueueResponse> {
        override fun createFromParcel(input: Parcel): QueueResponse {
            return QueueResponse(
                description = input.readString(),
                name = input.readString()
            )
        }

        override fun newArray(size: Int): Array<QueueResponse?> {
            // Returns slots filled with null for the platform to populate.
            return Array(size) { _ -> null }
        }
    }
}
