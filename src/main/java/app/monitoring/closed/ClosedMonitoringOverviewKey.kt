/*
 * Parcelable screen key that carries nullable monitoring and task ids and creates the overview
 * fragment.
 */
package app.monitoring.closed

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClosedMonitoringOverviewKey(
    val monitoringId: String?,
    val taskId: String?
) : ActivityBase() {
    override fun createFragment(): Fragment =
        ClosedMonitoringOverviewFragment()
}
