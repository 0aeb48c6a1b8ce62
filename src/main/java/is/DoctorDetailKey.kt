/*
 * Parcelable key: the four nullable ids are parcelled with the key, and any of them may be null.
 */
package `is`

import androidx.fragment.app.Fragment
import app.doctor.detail.DoctorDetailFragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/**
 * A doctor's card, by id or by slug (the `?doctor=` deep link); the other two ids are passed on
 * as the caller has them.
 */
@Parcelize
data class DoctorDetailKey(
    val doctorId: String?,
    val slug: String?,
    val doctorSystemId: String?,
    val doctorSpecializationId: String?,
) : ActivityBase() {
    /**
     * Builds a new fragment on each call and hands it no arguments.
     */
    override fun createFragment(): Fragment = DoctorDetailFragment()
}
