/*
 * Navigation key for the device search screen: it carries the two monitoring ids and the test
 * flag, and it creates DradeRoSearchFragment as its screen.
 */
package app.ktg.search

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class DradeRoSearchKey(
    val monitoringId: String = "",
    val deviceId: String = "",
    val testMeasurement: Boolean = false
) : ActivityBase(), Parcelable {

    override fun createFragment(): Fragment = DradeRoSearchFragment()

    override fun describeContents() = 0
    override
    fun writeToParcel(out: Parcel, flags: Int) {
        // Field order must match the constructor arguments read in createFromParcel: monitoringId,
        // deviceId, then the flag as 1 or 0.
        out.writeString(monitoringId)
        out.writeString(deviceId)
        out.writeInt(if (testMeasurement) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DradeRoSearchKey> {
        override
        fun createFromParcel(parcel: Parcel) =

            DradeRoSearchKey(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<DradeRoSearchKey>(size)
    }
}
