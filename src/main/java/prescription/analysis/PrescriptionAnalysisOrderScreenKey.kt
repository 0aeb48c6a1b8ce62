/*
 * Parcelable screen key that holds the referral id PrescriptionAnalysisFragment puts into its page
 * URL.
 */
package prescription.analysis

import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import app.ui.base.ActivityBase

@Parcelize
data class PrescriptionAnalysisOrderScreenKey(
    val id: String?
): ActivityBase() {
    override fun createFragment(): Fragment = PrescriptionAnalysisFragment()
}
