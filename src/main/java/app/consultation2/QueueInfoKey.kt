/*
 * A parcelable navigation key that carries one Consultation and builds a QueueFragment for it. The
 * parcel holds only the consultation's own written form, so CREATOR rebuilds the key by reading a
 * Consultation from that same position. writeToParcel and createFromParcel must stay in step.
 */
package app.consultation2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.consultation.Consultation
import app.ui.base.ActivityBase

data class QueueInfoKey(val consultation: Consultation) : ActivityBase(),
    Parcelable {
    override fun createFragment(): Fragment =
        QueueFragment()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        consultation.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueueInfoKey> = QueueInfoKeyCreator()
        class QueueInfoKeyCreator : Parcelable.Creator<QueueInfoKey> {
            override fun createFromParcel(parcel: Parcel): QueueInfoKey {
                return QueueInfoKey(Consultation.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<QueueInfoKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
