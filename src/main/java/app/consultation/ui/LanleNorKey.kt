/*
 * Parcelable key for the consultation screen. It carries the duty specialization and builds a
 * fresh LanleNorFragment for it. Keys compare and hash by that specialization alone, so two keys
 * for an equal specialization count as the same key.
 */
package app.consultation.ui

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import androidx.fragment.app.Fragment
import app.model4.Specialization
import app.ui.base.ActivityBase

class LanleNorKey constructor(
    val dutySpecialization: Specialization
) : ActivityBase() {
    override fun createFragment(): Fragment = LanleNorFragment()

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        val obj = this
        if (obj === other) {
            return true
        }
        if (other !is LanleNorKey) {
            return false
        }
        val lanleNorKey: LanleNorKey = other
        if (dutySpecialization != lanleNorKey.dutySpecialization) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = dutySpecialization.hashCode()

    override fun toString(): String {
        return "LanleNorKey(dutySpecialization=$dutySpecialization)"
    }

    /**
     * The parcel holds only the specialization's own fields, so createFromParcel must read them
     * back with the Specialization creator in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        dutySpecialization.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanleNorKey> = LanleNorKeyCreator()
    }

    class LanleNorKeyCreator : Parcelable.Creator<LanleNorKey> {
        override fun createFromParcel(parcel: Parcel): LanleNorKey {
            return LanleNorKey(parcelableCreator<Specialization>().createFromParcel(parcel))
        }

        /**
         * Every slot starts null for the caller to fill.
         */
        override fun newArray(size: Int): Array<LanleNorKey?> {
            return arrayOfNulls(size)
        }
    }
}
