/*
 * Navigation key that creates a fresh DocumentListFragment and can be passed through a Parcel,
 * carrying only its single string field.
 */
package documents

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class DocumentListScreenKey(val placeholder: String = "") : ActivityBase() {

    override fun createFragment(): Fragment {
        return DocumentListFragment()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This is the only value written, so createFromParcel must read exactly one string back.
        out.writeString(placeholder)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentListScreenKey> {
            override fun createFromParcel(parcel: Parcel) =
                    DocumentListScreenKey(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<DocumentListScreenKey?>(size)
        }
    }

}
