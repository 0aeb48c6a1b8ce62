/*
 * A parcelable navigation key that carries an optional system id and clinic, and opens the screen
 * by creating a CallFragment.
 */
package app.call.ui

import androidx.fragment.app.Fragment
import app.model4.Clinic
import kotlinx.parcelize.Parcelize
import app.ui.base.ActivityBase as CallFragmentKey

@Parcelize
data class ClinicDetailKey(
    val systemId: String?,
    val clinic: Clinic?
) : CallFragmentKey() {

    override fun createFragment(): Fragment = CallFragment()
}
