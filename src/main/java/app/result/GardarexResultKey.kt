package app.result

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/**
 * Parcelable key whose createFragment builds a new GardarexFragment on each call.
 */
@Parcelize
data class GardarexResultKey(
    val placeholder: Int = 0,
) : ActivityBase() {
    override fun createFragment(): Fragment = GardarexFragment()
}
