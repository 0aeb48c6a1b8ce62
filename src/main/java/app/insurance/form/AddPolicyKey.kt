/*
 * Names the add-policy screen. createFragment builds an AddPolicyFragment. Only placeholder is
 * written to a parcel, and equality and hashCode depend only on placeholder.
 */
package app.insurance.form

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

class AddPolicyKey(val placeholder: String = "") : ActivityBase() {
    override fun createFragment(): Fragment = AddPolicyFragment()

    override fun describeContents(): Int = 0
    override fun  equals(other: Any?): Boolean {
        if (this === other) return true; if (other !is AddPolicyKey) return false; val h: AddPolicyKey = other
        if (placeholder != h.placeholder) return false; return true
    }
    /**
     * Multiplying by 0 leaves just placeholder's hash.
     */
    override fun hashCode(): Int = 0 * 31 + placeholder.hashCode()
    override fun toString(): String = "AddPolicyKey(placeholder=$placeholder)"
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(placeholder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddPolicyKey> = AddPolicyKeyCreator()
    }
    class AddPolicyKeyCreator : Parcelable.Creator<AddPolicyKey> {
        override fun createFromParcel(parcel: Parcel): AddPolicyKey {
            // The `!!` assumes the string is present; writeToParcel always writes the non-null
            // placeholder.
            return AddPolicyKey(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AddPolicyKey?> {
            return arrayOfNulls<AddPolicyKey>(size)
        }
    }
}
