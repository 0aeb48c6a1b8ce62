/*
 * Navigation key whose fragment is LanvotoFragment, made Parcelable by hand; its single int field
 * is the only data written to and read from the parcel.
 */
package monitoring.examination

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class LanvotoFirstTimeInstructionKey(
	private val placeholder: Int = 0
) : ActivityBase(), Parcelable {
	override fun createFragment(): Fragment = LanvotoFragment()

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(placeholder)
	}

	/**
	 * Reads back one int, in the same order that writeToParcel wrote it.
	 */
	companion object CREATOR: Parcelable.Creator<LanvotoFirstTimeInstructionKey> {
		override fun createFromParcel(parcel: Parcel): LanvotoFirstTimeInstructionKey =
			LanvotoFirstTimeInstructionKey(parcel.readInt())

		override fun newArray(size: Int): Array<LanvotoFirstTimeInstructionKey?> =
			arrayOfNulls(size)
	}
}
