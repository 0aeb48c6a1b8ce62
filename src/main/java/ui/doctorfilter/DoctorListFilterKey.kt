/*
 * Navigation key for the doctor filter screen. It creates DoctorListFilterFragment and carries
 * only an integer placeholder, which is written to and read back from a Parcel so the key can be
 * restored.
 */
package ui.doctorfilter

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

internal data class DoctorListFilterKey(
    private val placeholder: Int = 0
) : ActivityBase() {

    override fun createFragment(): Fragment = DoctorListFilterFragment()

    class ParcelCreator : Parcelable.Creator<DoctorListFilterKey> {
        // Reads back the single int that writeToParcel writes, so any fields added later must keep
        // the same order in both.
        override fun createFromParcel(input: Parcel) = DoctorListFilterKey(input.readInt())

        override fun newArray(size: Int) = arrayOfNulls<DoctorListFilterKey>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(sink: Parcel, flags: Int) {
        sink.writeInt(placeholder)
    }

    override fun toString(): String {
        return "DoctorListFilterKey(placeholder=$placeholder)"
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

}
