/*
 * Navigation key for Lanvoto1MeasurementIIOTFragment: createFragment builds a fresh one on each
 * call, and placeholder, defaulting to 0, is its only field.
 */
package alvomex

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize


/**
 * Tonometer task of a platform (Rostec) integration: the measurement through the IIoT platform.
 */
@Parcelize
data class ReportSheet(val placeholder: Int = 0) : ActivityBase() {
    override fun createFragment(): Fragment = Lanvoto1MeasurementIIOTFragment()
}
