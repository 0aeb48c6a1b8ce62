/*
 * Parcelable navigation key that opens InsuranceFragment. Its only state is the placeholder
 * string, which sets equality, hashing and parcel contents.
 */
package app.insurance.list

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

internal class InsuranceKey(
    val placeholder: String = ""
) : ActivityBase() {

    override fun createFragment(): Fragment {
        return InsuranceFragment()
    }

    override fun toString(): String {
        return "InsuranceKey(placeholder=$placeholder)"
    }

    /**
     * Writes only placeholder; createFromParcel must read the same single string back in the same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(placeholder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two keys with the same placeholder are equal even when they are different instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsuranceKey) return false
        if (placeholder != other.placeholder) return false
        return true
    }

    override fun hashCode(): Int {
        return placeholder.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<InsuranceKey> {
        override fun createFromParcel(parcel: Parcel): InsuranceKey {
            // placeholder is non-null, so the string written here is never null; the `!!` would
            // throw only on a parcel from another source.
            return InsuranceKey(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<InsuranceKey?> {
            return arrayOfNulls(size)
        }
    }

}
