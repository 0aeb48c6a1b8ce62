/*
 * Parcelable activity key that builds a fresh KtgFragment each time createFragment is called.
 */
package app.examination

import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

@Parcelize
data class KtgExaminationKey(val placeHolder: Int = 0) : ActivityBase() {
    override fun createFragment() = KtgFragment()  //fragment provider
}
