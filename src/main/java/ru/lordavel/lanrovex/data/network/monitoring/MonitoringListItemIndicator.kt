/*
 * Holds one indicator's FieldType, taken from the JSON key oldIndicatorType. As a Parcelable it
 * writes a presence flag (0 for null, 1 for present) followed by the enum constant's name.
 * createFromParcel reads the same two values in the same order, so the two methods must change
 * together.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model5.FieldType

@JsonClass(generateAdapter = true)
data class MonitoringListItemIndicator(
    @Json(name = "oldIndicatorType") val type: FieldType?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(type.name)
        }
    }

    class ParcelCreator : Parcelable.Creator<MonitoringListItemIndicator> {
        override fun createFromParcel(parcel: Parcel): MonitoringListItemIndicator {
            return MonitoringListItemIndicator(
                type = if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf throws IllegalArgumentException when the stored name matches no
                    // FieldType constant.
                    FieldType.valueOf(parcel.readString()!!)
                },
            )
        }

        override fun newArray(size: Int): Array<MonitoringListItemIndicator?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitoringListItemIndicator> = ParcelCreator()
    }
}
