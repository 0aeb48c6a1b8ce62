/*
 * Navigation key that carries a list of WorkPlace items and builds the DoctorJobsFragment that
 * shows them. It writes itself to a Parcel as a count followed by each job, and CREATOR reads them
 * back in the same order. Two keys are equal when their job lists are equal.
 */
package ls

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.model4.WorkPlace
import app.ui.base.ActivityBase

class DoctorJobsKey(val jobs: List<WorkPlace>) : ActivityBase() {

    override fun createFragment(): Fragment {
        return DoctorJobsFragment()
    }

    /**
     * Layout is a length prefix and then each job in list order, so an empty list writes only a 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(jobs.size)
        for (job in jobs) {
            job.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality depends only on the job list contents, which keeps it consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoctorJobsKey) return false
        if (jobs != other.jobs) return false
        return true
    }

    override fun hashCode(): Int {
        return jobs.hashCode()
    }

    override fun toString(): String {
        return "DoctorDetailJobsScreenKey(jobs=$jobs)"
    }

    /**
     * Parcelable requires a static CREATOR field, and naming the companion object CREATOR provides
     * it.
     */
    companion object CREATOR : Parcelable.Creator<DoctorJobsKey> {
        override fun createFromParcel(parcel: Parcel): DoctorJobsKey {
            val size = parcel.readInt()
            val list = ArrayList<WorkPlace>(size)
            var i = 0
            // Reads exactly size entries. For example, a written count of 2 makes two WorkPlace
            // reads, matching the order they were written.
            while (i != size) {
                list.add(WorkPlace.CREATOR.createFromParcel(parcel))
                i++
            }
            return DoctorJobsKey(list)
        }

        override fun newArray(size: Int): Array<DoctorJobsKey?> {
            return arrayOfNulls(size)
        }
    }
}
