/*
 * A parcelable navigation key that opens a MonitoringDetailFragment. It carries only the
 * placeHolder int, which defaults to 0. writeToParcel writes it as a single int and the creator
 * reads it back from the same position.
 */
package monitoring.detail

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class MonitoringDetailKey(val placeHolder: Int = 0) : ActivityBase(),
    Parcelable {
    override fun createFragment(): Fragment {
        return MonitoringDetailFragment()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeHolder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitoringDetailKey> = MonitoringDetailKeyCreator()

        class MonitoringDetailKeyCreator : Parcelable.Creator<MonitoringDetailKey> {
            override fun createFromParcel(parcel: Parcel): MonitoringDetailKey {
                return MonitoringDetailKey(parcel.readInt())
            }

            // Returns an all-null array of the requested size, which the Parcelable framework then
            // fills.
            override fun newArray(size: Int): Array<MonitoringDetailKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
