/*
 * Navigation key that opens the measurement screen and can be saved and restored through a Parcel.
 * Its only field is a single int.
 */
package alvomex

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class Lanvoto1MeasurementIIOTKey(
    val placeholder: Int = 0
) : ActivityBase() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Lanvoto1MeasurementIIOTKey> = KeyCreator()
    }

    override fun createFragment(): Fragment =
        Lanvoto1MeasurementIIOTFragment()

    override fun describeContents(): Int = 0
    /**
     * The int written here is read back in createFromParcel, so the two must stay in the same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeholder)
    }

    private class KeyCreator : Parcelable.Creator<Lanvoto1MeasurementIIOTKey> {
        override fun createFromParcel(parcel: Parcel): Lanvoto1MeasurementIIOTKey = Lanvoto1MeasurementIIOTKey(
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<Lanvoto1MeasurementIIOTKey?> = arrayOfNulls(size)
    }
}
