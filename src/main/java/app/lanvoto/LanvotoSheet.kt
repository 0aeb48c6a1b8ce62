/*
 * A parcelable navigation key that builds a LanvotoFragment. createFragment does not read
 * placeholder.
 */
package app.lanvoto

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize


/**
 * Tonometer task whose indicators all take a list of readings: the three-measurement screen.
 */
@Parcelize
data class LanvotoSheet(val placeholder: Int = 0) : ActivityBase() {
    override fun createFragment(): Fragment = LanvotoFragment()
}
