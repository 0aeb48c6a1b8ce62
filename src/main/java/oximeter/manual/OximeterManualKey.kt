/*
 * Parcelable key with no data; placeholder is there because a data class needs a constructor
 * property.
 */
package oximeter.manual

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import monitoring.detail.MonitoringDetailFragment

/**
 * Pulse-oximeter task without a device: the readings are typed into the task's indicator form.
 */
@Parcelize
data class OximeterManualKey(val placeholder: Int = 0) : ActivityBase() {
    override fun createFragment(): Fragment = MonitoringDetailFragment()
}
