/*
 * Identifies the phone entry screen in navigation: it builds an AuthPhoneFragment and carries an
 * optional prefilled phone number and an optional error. It is parceled by hand.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class AuthCommercialScreenKey(
    val phoneNumber: String? = null,
    val error: AuthCommercialError? = null,
) : ActivityBase(), Parcelable {

    override fun createFragment(): Fragment = AuthPhoneFragment()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(phoneNumber)
        // A 0 or 1 marker comes before the optional error, because the error's fields are written
        // only when it exists. createFromParcel reads this marker before it hands off to
        // AuthCommercialError.CREATOR.
        if (error == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            error.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthCommercialScreenKey> {
            override fun createFromParcel(parcel: Parcel): AuthCommercialScreenKey =
                AuthCommercialScreenKey(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else AuthCommercialError.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<AuthCommercialScreenKey?> = arrayOfNulls(size)
        }
    }
}
