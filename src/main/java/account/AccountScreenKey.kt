/*
 * Navigation key for the account screen that creates AccountFragment and passes through Parcels
 * carrying only its placeholder string, which also defines equality and hash code.
 */
package account

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

class AccountScreenKey(val placeholder: String = "") : ActivityBase(), Parcelable
{
    override fun createFragment(): Fragment
    {
        return AccountFragment()
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(placeholder)
    }

    override fun toString(): String
    {
        return "AccountScreenKey(placeholder=$placeholder)"
    }

    // Keys with the same placeholder are equal, which matches hashCode below.
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is AccountScreenKey) return false

        if (placeholder != other.placeholder) return false

        return true
    }

    override fun hashCode(): Int
    {
        return placeholder.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<AccountScreenKey>
    {
        override fun createFromParcel(parcel: Parcel): AccountScreenKey
        {
            // The !! throws if a null string is read; writeToParcel always writes the non-null
            // placeholder, so a round trip restores it.
            return AccountScreenKey(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AccountScreenKey?>
        {
            return arrayOfNulls(size)
        }
    }
}
