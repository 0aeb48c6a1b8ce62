/*
 * A navigation key that builds the onboarding fragment and carries one int, which it writes to a
 * Parcel and reads back so the key can be saved and restored.
 */
package app.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class OnBoardingKey(
    val placeholder: Int = 0,
): ActivityBase(), Parcelable{
    override fun createFragment(): Fragment = OnBoardingFragment()

    /**
     * Reads fields in the same order writeToParcel writes them; a new field must be added to both
     * in the same position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(placeholder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it when it restores the key.
     */
    companion object CREATOR : Parcelable.Creator<OnBoardingKey> {
        override fun createFromParcel(parcel: Parcel): OnBoardingKey {
            return OnBoardingKey(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingKey?> {
            return arrayOfNulls(size)
        }
    }
}
