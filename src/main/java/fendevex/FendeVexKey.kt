/*
 * Screen key that opens the fragment and writes its two fields to a parcel as ints.
 */
package fendevex

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import screens.ScreenKey

data class FendeVexKey(
    val placeholder: Int = 0,
    val localAuthPossible: Boolean = false,
) : ScreenKey(), Parcelable {
    override fun createFragment(): Fragment = FendeVexFragment()

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: placeholder first, then the
     * flag as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeholder)
        out.writeInt(if (localAuthPossible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FendeVexKey?> {
        /**
         * Any non-zero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): FendeVexKey =
            FendeVexKey(parcel.readInt(), parcel.readInt() != 0)

        override fun newArray(size: Int): Array<FendeVexKey?> = arrayOfNulls(size)
    }
}
