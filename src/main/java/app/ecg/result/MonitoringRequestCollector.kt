/*
 * Reacts to a remote monitoring socket event by fetching the matching task questionnaire and
 * emitting it to the view model's monitoringState. Events with a state other than 1 are ignored.
 * Events that arrive while a MonitoringOverviewKey is already on the backstack are also ignored,
 * which keeps a second overview from being requested.
 */
package app.ecg.result

import app.log.Logger2
import app.monitoring.questionnaire.MonitoringOverviewKey
import app.navigation.fragments.AnalyticsConstants
import app.navigation.BottomSheetBackstack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.GetTaskQuestionnaireContinuation
import ru.taltevik.core.data.network.WebSocketRemoteMonitoringTypeDataResponse
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse

class MonitoringRequestCollector(
    private val session: BottomSheetBackstack,
    private val viewModel: MainFlowViewModel,
) {
    suspend fun collect(webSocketResponse: WebSocketRemoteMonitoringTypeDataResponse) {
        if (webSocketResponse.state != 1) {
            return
        }

        if (AnalyticsConstants.containsInstanceOf(session, MonitoringOverviewKey::class)) {
            return
        }

        try {
            // The request runs on the IO dispatcher. Null guids are sent as empty strings, and the
            // continuation's result is cast to TaskQuestionnaireResponse.
            val response = withContext(Dispatchers.IO) {
                GetTaskQuestionnaireContinuation(
                    questionnaireId = webSocketResponse.monitoringIdGuid.orEmpty(),
                    taskId = webSocketResponse.taskIdGuid.orEmpty(),
                    repository = viewModel.dataRepository,
                )() as TaskQuestionnaireResponse
            }

            viewModel.monitoringState.tryEmit(response)
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }
}
