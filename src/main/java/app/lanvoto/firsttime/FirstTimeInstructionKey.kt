/*
 * A parcelable key that builds the instruction fragment and carries one int, placeholder, which
 * alone drives parceling, equality, hashing and the printed form.
 */
package app.lanvoto.firsttime

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

internal data class FirstTimeInstructionKey(val placeholder: Int = 0) : ActivityBase(), Parcelable {

    override fun createFragment(): Fragment = LanvotoIiotInstructionFragment()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(placeholder)

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable mechanism looks up when reading this key back from a parcel.
     */
    companion object CREATOR : ParcelCreator()

    override fun toString() = placeholder.let { "LanvotoIIOTFirstTimeInstructionKey(placeholder=$it)" }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is FirstTimeInstructionKey -> false
        placeholder != other.placeholder -> false
        else -> true
    }

    override fun hashCode(): Int = placeholder

    internal open class ParcelCreator : Parcelable.Creator<FirstTimeInstructionKey> {
        override fun createFromParcel(parcel: Parcel) =
            FirstTimeInstructionKey(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<FirstTimeInstructionKey>(size)
    }

}
