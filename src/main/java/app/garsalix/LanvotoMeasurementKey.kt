/*
 * Ships the placeholder int through a Parcel so the key can be saved and restored, while
 * createFragment always yields a fresh LanvotoMeasurementFragment.
 */
package app.garsalix

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

/**
 * Screen key that opens LanvotoMeasurementFragment. Placeholder is its only state, so it alone
 * drives equality, hashing and parceling.
 */
class LanvotoMeasurementKey : ActivityBase, Parcelable {
    class Creator : Parcelable.Creator<LanvotoMeasurementKey> {
        override fun createFromParcel(parcel: Parcel): LanvotoMeasurementKey {
            // Reads back the single int that writeToParcel writes, so both must stay in step.
            return LanvotoMeasurementKey(parcel.readInt())
        }

        override fun newArray(size: Int): Array<LanvotoMeasurementKey?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun createFragment(): Fragment {
        return LanvotoMeasurementFragment()
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanvotoMeasurementKey) return false
        return placeholder == other.placeholder
    }
    override fun hashCode(): Int {
        // Matches equals, which compares only placeholder, so equal keys hash alike.
        return Integer.hashCode(placeholder)
    }
    override fun toString(): String {
        return "Lanvoto1MeasurementKey(placeholder=$placeholder)"
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeholder)
    }

    val placeholder: Int

    /**
     * The no-argument key uses placeholder 0.
     */
    constructor() : this(0)
    constructor(placeholder: Int) {
        this.placeholder = placeholder
    }
}
