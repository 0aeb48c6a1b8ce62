/*
 * Navigation key for the empty placeholder screen: it creates a PlaceholderFragment and writes its
 * single Int to a Parcel by hand. Data-class equality makes PlaceholderKey() equal to any key
 * whose placeholder is 0, and AnalyticsConstants depends on this when it counts backstack entries.
 */
package app.navigation.fragments

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class PlaceholderKey(val placeholder: Int = 0) : ActivityBase(), Parcelable {
    override fun createFragment(): Fragment = PlaceholderFragment()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(placeholder)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = PlaceholderKeyCreator()
    }

    class PlaceholderKeyCreator : Parcelable.Creator<PlaceholderKey> {
        override fun createFromParcel(source: Parcel): PlaceholderKey {
            // Reads back the one Int that writeToParcel wrote, so both sides must keep the same
            // fields in the same order.
            return PlaceholderKey(source.readInt())
        }

        override fun newArray(size: Int): Array<PlaceholderKey?> {
            return arrayOfNulls(size)
        }
    }
}
