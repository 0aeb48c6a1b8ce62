/*
 * Parcels an ECG device report as id, status, total time and elapsed time, and reads them back in
 * that order. The status is not written field by field but as one serialized value.
 * MedicalDeviceInfo must therefore be Serializable for the cast in writeToParcel to pass, and the
 * reader casts what readSerializable returns back to MedicalDeviceInfo?.
 */
package app.model5

import android.os.Parcel
import android.os.Parcelable
import app.text.MedicalDeviceInfo
import java.io.Serializable

/**
 * The medical device handed out for an ECG monitoring, as a consultation event reports it: the
 * device id, its state and the formatted total and elapsed times.
 */
data class EcgDeviceInfo(
    val id: String? = null,
    val status: MedicalDeviceInfo? = null,
    val totalTime: String? = null,
    val inProgressTime: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeSerializable(status as Serializable?)
        writeString(totalTime)
        writeString(inProgressTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EcgDeviceInfo> {
            override fun createFromParcel(source: Parcel) = EcgDeviceInfo(
                source.readString(),
                source.readSerializable() as MedicalDeviceInfo?,
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<EcgDeviceInfo>(size)
        }
    }
}
