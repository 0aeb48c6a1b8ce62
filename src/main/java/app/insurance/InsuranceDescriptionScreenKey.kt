/*
 * This parcelable navigation key holds one policy, and createFragment builds the screen that reads
 * it back.
 */
package app.insurance

import androidx.fragment.app.Fragment
import app.model4.InsuranceDescriptionData
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/** One insurance policy from the policy list. */
@Parcelize
data class InsuranceDescriptionScreenKey(val insurancePolicy: InsuranceDescriptionData) : ActivityBase() {
    override fun createFragment(): Fragment = InsuranceDescriptionFragment()
}
