/*
 * Parcelable navigation key with optional monitoring and task ids; it opens
 * TaskQuestionnaireFragment.
 */
package app.monitoring.questionnaire

import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class MonitoringOverviewKey(
    val monitoringId: String? = null,
    val taskId: String? = null
) : ActivityBase() {
    override fun createFragment(): Fragment = TaskQuestionnaireFragment()
}
