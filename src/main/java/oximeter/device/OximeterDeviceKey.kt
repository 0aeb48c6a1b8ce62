/*
 * Parcelable key with no data; it creates a new MonitoringDetailFragment on each call, with no
 * arguments, just as OximeterManualKey does.
 */
package oximeter.device

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import monitoring.detail.MonitoringDetailFragment

/**
 * Pulse-oximeter task with a device: the tree has no oximeter link, so the device's readings go into the task's indicator form.
 */
@Parcelize
data class OximeterDeviceKey(val placeholder: Int = 0) : ActivityBase() {
    override fun createFragment(): Fragment = MonitoringDetailFragment()
}
