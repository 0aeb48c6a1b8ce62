/*
 * Parcelable screen key holding the referral id; it creates the files fragment, whose uploads and
 * refetch use that id.
 */
package ui.prescriptionanalysis.files

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize
import app.ui.base.ActivityBase

@Parcelize
data class PrescriptionAnalysisFilesScreenKey(val referralId: String?) : ActivityBase(), Parcelable {

    override fun createFragment(): Fragment {
        return PrescriptionAnalysisFilesFragment()
    }
}
