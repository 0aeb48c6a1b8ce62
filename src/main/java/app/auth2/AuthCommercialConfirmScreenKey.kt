/*
 * Describes the commercial confirmation screen as a parcelable key that carries the phone number
 * and the valid flag and builds a CommercialConfirmFragment. It writes itself into a Parcel, and
 * CREATOR reads the fields back in the same order.
 */
package app.auth2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class AuthCommercialConfirmScreenKey(
    val phoneNumber: String,
    val valid: Boolean
) :
    ActivityBase(),
    Parcelable {

    override fun describeContents(): Int = 0

    override fun createFragment(): Fragment =
        CommercialConfirmFragment()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        // Writes 1 for true and 0 for false, since true.compareTo(false) is 1; createFromParcel
        // reads any non-zero int as true.
        dest.writeInt(valid.takeIf { true }?.compareTo(false) ?: 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthCommercialConfirmScreenKey> {

            @Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
            override fun createFromParcel(source: Parcel): AuthCommercialConfirmScreenKey =
                AuthCommercialConfirmScreenKey(
                    phoneNumber = source.readString()!!,
                    valid = source.readInt() != 0
                )

            override fun newArray(size: Int): Array<AuthCommercialConfirmScreenKey?> =
                arrayOfNulls(size)
        }
    }
}
