/*
 * Parcelable key with no data of its own; placeholder exists because a data class needs a
 * constructor property.
 */
package lanvoto.device

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import monitoring.examination.LanvotoFragment

/**
 * Tonometer task with a device: the connection step, which then replaces itself with the measurement screen.
 */
@Parcelize
data class LanvotoDeviceKey(val placeholder: Int = 0) : ActivityBase() {
    override fun createFragment(): Fragment = LanvotoFragment()
}
