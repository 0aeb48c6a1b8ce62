/*
 * A parcelable screen key that always creates a MonitoringDetailFragment; placeholder has no
 * effect on the fragment made.
 */
package questionnaire

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize
import monitoring.detail.MonitoringDetailFragment

/**
 * Any other task: the questions and indicators of the task.
 */
@Parcelize
data class QuestionsKey(val placeholder: Int = 0) : ActivityBase() {
    override fun createFragment(): Fragment = MonitoringDetailFragment()
}
