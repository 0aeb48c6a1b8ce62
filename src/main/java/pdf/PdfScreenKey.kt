/*
 * Navigation key for the PDF viewer that holds an optional url and file, and creates a
 * PdfFragment. It writes the url as a string and then the file as Serializable. The creator reads
 * them back in that same order.
 */
package pdf

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import java.io.File

data class PdfScreenKey(
        val url: String? = null,
        val file: File? = null
) : ActivityBase() {

    override fun createFragment(): Fragment = PdfFragment()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeSerializable(file)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PdfScreenKey> = PdfScreenKeyCreator()
    }

    class PdfScreenKeyCreator : Parcelable.Creator<PdfScreenKey> {
        override fun createFromParcel(parcel: Parcel): PdfScreenKey {
            val url = parcel.readString()
            // Nullable cast, because a null file written as Serializable reads back as null.
            val file = parcel.readSerializable() as File?
            return PdfScreenKey(url, file)
        }

        override fun newArray(size: Int) = arrayOfNulls<PdfScreenKey>(size)
    }
}
