/*
 * Parcelable navigation key whose createFragment returns a new InstructionFragment on every call.
 * Its only state is one integer, placeHolder, which defaults to 0 and survives parceling.
 */
package app.gardarex.instructions

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class GardarexIIOTInstructionKey(val placeHolder: Int = 0) : ActivityBase(), Parcelable {
    override fun createFragment(): Fragment {
        return InstructionFragment()
    }

    /**
     * placeHolder is written as the only int, and createFromParcel reads it back with a single
     * readInt, so both sides must keep this one-field layout.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeHolder)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GardarexIIOTInstructionKey> {
        override fun createFromParcel(parcel: Parcel): GardarexIIOTInstructionKey {
            return GardarexIIOTInstructionKey(parcel.readInt())
        }

        override fun newArray(size: Int): Array<GardarexIIOTInstructionKey?> {
            return arrayOfNulls(size)
        }
    }

}
