/*
 * Holds a disease's mkbName, which MonitoringDiseaseJsonAdapter reads from JSON; as a Parcelable
 * it writes that one string and reads it back through CREATOR, so Android components can pass it
 * between them.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringDisease(
    @Json(name = "mkbName") val mkbName: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        i: Int,
    ) {
        out.writeString(mkbName)
    }

    class ParcelCreator : Parcelable.Creator<MonitoringDisease> {
        /**
         * readString()!! throws if the parcel holds null at this position, which writeToParcel
         * never writes, because mkbName is non-null.
         */
        override fun createFromParcel(parcel: Parcel): MonitoringDisease = MonitoringDisease(
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<MonitoringDisease?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitoringDisease> = ParcelCreator()
    }
}
