/*
 * A parcelable navigation key: useWifi travels in the parcel, and createFragment returns a new
 * MonitoringDetailFragment on each call.
 */
package ecg.device

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import monitoring.detail.MonitoringDetailFragment

/**
 * ECG task with a device (useWifi: the recorder uploads over Wi-Fi): the tree has no ECG recording screen, so the task's indicator form opens.
 */
@Parcelize
data class EcgDeviceKey(val useWifi: Boolean = true) : ActivityBase() {
    override fun createFragment(): Fragment = MonitoringDetailFragment()
}
