/*
 * Navigation key that carries four optional doctor identifiers and opens a DoctorReviewFragment.
 * It travels through a Parcel: writeToParcel writes the strings in the order doctorId, slug,
 * doctorSystemId, doctorSpecializationId. Creator.createFromParcel must read them back in that
 * same order, or the values land in the wrong fields.
 */
package app.doctor.detail2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class CommercialDoctorDetailScreenKey(
    val doctorId: String?,
    val slug: String?,
    val doctorSystemId: String?,
    val doctorSpecializationId: String?,
) : ActivityBase() {
    override fun createFragment(): Fragment = DoctorReviewFragment()
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Null fields are written as null strings and come back as null, because readString returns
     * String?.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(doctorId);
        out.writeString(slug);
        out.writeString(doctorSystemId);
        out.writeString(doctorSpecializationId);
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CommercialDoctorDetailScreenKey> = Creator()
    }

    class Creator : Parcelable.Creator<CommercialDoctorDetailScreenKey> {
        override fun createFromParcel(parcel: Parcel): CommercialDoctorDetailScreenKey {
            return CommercialDoctorDetailScreenKey(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            );
        }

        override fun newArray(size: Int): Array<CommercialDoctorDetailScreenKey?> {
            return arrayOfNulls<CommercialDoctorDetailScreenKey>(size);
        }
    }
}
