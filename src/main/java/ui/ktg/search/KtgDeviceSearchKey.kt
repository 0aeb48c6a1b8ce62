/*
 * Parcelable navigation key whose createFragment builds a new KtgDeviceSearchFragment on every
 * call.
 */
package ui.ktg.search

import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import app.ui.base.ActivityBase

@Parcelize
data class KtgDeviceSearchKey(
    private val placeholder: Int = 0
) : ActivityBase() {
    override fun createFragment(): Fragment = KtgDeviceSearchFragment()
}
