/*
 * Navigation key that carries the referral id and builds the fragment that shows it.
 */
package app.prescription.ui

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/** A medicine referral (prescription) by its id, opened from a push or the referral dialog. */
@Parcelize
data class PrescriptionScreenKey(val id: String?) : ActivityBase() {
    /**
     * Builds a new fragment each time; PrescriptionFragment reads the id back through getKey.
     */
    override fun createFragment(): Fragment = PrescriptionFragment()
}
