/*
 * Navigation key for the about-consultation screen, holding an optional consultation id and
 * creating the fragment to show. It is parcelled by hand: a null id is written as flag 0, and any
 * other id as flag 1 followed by the long. KeyCreator reads these back in the same order. Two keys
 * are equal when their ids are equal.
 */
package consultation2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

class AboutConsultationKey(val consultationId: Long?) : ActivityBase() {

    override fun createFragment(): Fragment {
        return AboutConsultationFragment()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: id 42 writes 1 then 42L, while null writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (consultationId == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(consultationId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AboutConsultationKey) return false

        if (consultationId != other.consultationId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, matching equals, which treats two null ids as equal.
        return consultationId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AboutConsultationKey(consultationId=$consultationId)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AboutConsultationKey> = KeyCreator()
    }

    class KeyCreator : Parcelable.Creator<AboutConsultationKey> {
        override fun createFromParcel(parcel: Parcel) =
            AboutConsultationKey(if (parcel.readInt() == 0) null else parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<AboutConsultationKey>(size)
    }
}
