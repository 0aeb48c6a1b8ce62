/*
 * A parcelable navigation key that opens MonitoringListFragment. Only placeHolder is written to
 * the parcel, and the static CREATOR field lets Android rebuild the key from it.
 */
package app.monitoring2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class MonitoringListKey(
    val placeHolder: Int = 0
) : ActivityBase(), Parcelable {

    override fun createFragment(): Fragment {
        return MonitoringListFragment()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeHolder);
    }

    class MonitoringListKeyCreator : Parcelable.Creator<MonitoringListKey> {
        override fun createFromParcel(parcel: Parcel): MonitoringListKey {
            // Reads the single int in the same order writeToParcel wrote it.
            return MonitoringListKey(parcel.readInt())
        }

        override fun newArray(size: Int): Array<MonitoringListKey?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitoringListKey> = MonitoringListKeyCreator()
    }
}
