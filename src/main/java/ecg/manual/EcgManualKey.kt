/*
 * A data class needs at least one constructor parameter, which placeholder supplies;
 * createFragment returns a new MonitoringDetailFragment on each call.
 */
package ecg.manual

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import monitoring.detail.MonitoringDetailFragment

/**
 * ECG task without a device: the results are typed into the task's indicator form.
 */
@Parcelize
data class EcgManualKey(val placeholder: Int = 0) : ActivityBase() {
    override fun createFragment(): Fragment = MonitoringDetailFragment()
}
