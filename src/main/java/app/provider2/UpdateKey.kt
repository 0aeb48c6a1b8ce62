/*
 * Parcelable key whose createFragment returns a new UpdateFragment on each call.
 */
package app.provider2

import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import app.ui.base.ActivityBase

@Parcelize
data class UpdateKey(
    val placeholder: Int = 0
) : ActivityBase() {
    override fun createFragment(): Fragment = UpdateFragment()
}
