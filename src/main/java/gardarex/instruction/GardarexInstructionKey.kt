/*
 * Navigation key holding indicatorId and isDiary that builds GardarexInstructionFragment. It has
 * value equality, and it is Parcelable: isDiary is written as an int and then indicatorId, and the
 * creator reads them back in that order.
 */
package gardarex.instruction

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

class GardarexInstructionKey(val indicatorId: String?, val isDiary: Boolean)
    : ActivityBase() {

    /**
     * No-argument form gives a null indicatorId and isDiary false.
     */
    constructor() : this(null, false)

    override fun createFragment(): Fragment {
        return GardarexInstructionFragment()
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GardarexInstructionKey) return false

        if (isDiary != other.isDiary) return false
        if (indicatorId != other.indicatorId) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: isDiary true with a null indicatorId gives 31 * 1 + 0 = 31.
        var result = if (isDiary) 1 else 0
        result = 31 * result + (indicatorId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GardarexInstructionKey(isDiary=$isDiary, indicatorId=$indicatorId)"
    }

    /**
     * The write order must match createFromParcel: the int first, then the string, which may be
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isDiary) 1 else 0)
        dest.writeString(indicatorId)
    }

    companion object CREATOR : Parcelable.Creator<GardarexInstructionKey> {
        override fun createFromParcel(parcel: Parcel): GardarexInstructionKey {
            // Any nonzero int reads as true.
            val isDiary = parcel.readInt() != 0
            val indicatorId = parcel.readString()
            return GardarexInstructionKey(indicatorId, isDiary)
        }

        override fun newArray(size: Int): Array<GardarexInstructionKey?> {
            return arrayOfNulls(size)
        }
    }
}
