/*
 * Parcelable screen key carrying one firstMeasurement flag; it builds a GardarexIIOTFragment and
 * round-trips the flag through a Parcel.
 */
package dornevan

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.ActivityBase

data class GardarexIIOTKey(
    val firstMeasurement: Boolean
) : ActivityBase() {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Encodes the flag as 1 or 0; createFromParcel treats any nonzero int as true.
        out.writeInt(if (firstMeasurement) 1 else 0)
    }

    override fun createFragment(): GardarexIIOTFragment = GardarexIIOTFragment()

    companion object CREATOR: Parcelable.Creator<GardarexIIOTKey> {
        override fun createFromParcel(parcel: Parcel) =
            GardarexIIOTKey(parcel.readInt() != 0)
        override fun newArray(size: Int): Array<GardarexIIOTKey?> = arrayOfNulls(size)
    }
}
