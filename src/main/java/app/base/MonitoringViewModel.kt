/*
 * Base view model for monitoring questionnaires: it exposes the repository's task and result
 * states as read-only flows, derives the manual-input indicators, tracks completion and sends the
 * answers. Answers enter through saveMeasurement, which rewrites the repository's result map and
 * then recomputes completionState. sendAnswers builds one request from the current task and from
 * loadMeasurements, which subclasses may override, and runs the network call on the IO dispatcher.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model5.DeviceSource
import app.monitoring.MonitoringRepository
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringMeasurementsRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import java.util.Date

abstract class MonitoringViewModel(
    val httpErrorHandler: HttpErrorHandler,
    val dataRepository: DataRepository,
    val monitoringRepository: MonitoringRepository
) : ViewModel() {

    val taskResponseFlow: StateFlow<TaskQuestionnaireResponse> = monitoringRepository.taskState.asStateFlow()

    val measurementsFlow: StateFlow<Map<String, MeasurementRequest>> = monitoringRepository.resultState.asStateFlow()

    /**
     * The upstream stays active for 5 seconds after the last subscriber leaves, and the flow holds
     * an empty list until the first task value arrives.
     */
    val manualIndicatorsFlow = IndicatorFlow(monitoringRepository.taskState)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            emptyList()
        )

    val sendingState = MutableStateFlow<ChatViewState>(ChatViewState.Idle)

    val completionState = MutableStateFlow(false)

    // Количество обязательных показателей с ручным вводом
    val manualIndicatorCountLazy = lazy {
        // Because of lazy, this count is taken once from the task value current at first access.
        var count = 0
        for (indicator in taskResponseFlow.value.monitoringIndicators.orEmpty()) {
            // isRequired is nullable, so null counts as not required.
            if (indicator.inputType == DeviceSource.MANUAL && indicator.isRequired == true) count++
        }
        count
    }

    open fun updateCompletion() {
        val requiredCount = measurementsFlow
            .value.values
            .count { it.required }

        // Completion is reached when the number of saved required measurements equals the required
        // manual count, e.g. 3 saved against 3 indicators gives true.
        val isComplete = requiredCount == manualIndicatorCountLazy.value
        completionState.value = isComplete
    }

    var sendJob: Job? = null

    open fun onSendStarted() = Unit

    fun sendAnswers(onSuccess: (String) -> Unit) {
        onSendStarted()
        // Cancelling first leaves only the latest send running.
        sendJob?.cancel()
        sendJob = viewModelScope.launch {
            try {
                // Only the failure path below resets this to Idle.
                sendingState.value = ChatViewState.Sending
                val lastSyncDate = monitoringRepository.lastSyncDate
                val now = Date()

                // The period runs from the repository's last sync date to now, and the same now is
                // used as the measurement time.
                val request = MonitoringMeasurementsRequest(
                    monitoringId = taskResponseFlow.value.monitoringId,
                    taskId = taskResponseFlow.value.taskId,
                    measurementTime = now,
                    measurementStartTime = lastSyncDate,
                    measurementEndTime = now,
                    measurements = loadMeasurements()
                )
                val response = withContext(Dispatchers.IO) { dataRepository.sendMonitoringMeasurements(request) }
                // A null notification is passed on as an empty string.
                onSuccess(response.notification.orEmpty())
            } catch (ex: Exception) {
                httpErrorHandler.handle(ex)
                sendingState.value = ChatViewState.Idle
            }
        }
    }

    open suspend fun loadMeasurements(): List<MeasurementRequest> {
        return measurementsFlow.value.values.toList()
    }

    fun saveMeasurement(measurement: MeasurementRequest) {
        // A measurement without an indicatorId is ignored.
        val indicatorId = measurement.indicatorId ?: return

        val oldMap = measurementsFlow.value
        val newMap = oldMap.toMutableMap()
        // A null value removes the entry, so clearing an answer lowers the completion count.
        if (measurement.value != null) newMap[indicatorId] = measurement
        else newMap.remove(indicatorId)

        // measurementsFlow mirrors this state, so completion is recomputed right after the write.
        monitoringRepository.resultState.value = newMap
        updateCompletion()
    }

    // Поток показателей задания с ручным вводом
    class IndicatorFlow(
        val source: Flow<TaskQuestionnaireResponse>
    ) : Flow<List<MonitoringIndicator>> {

        override suspend fun collect(collector: FlowCollector<List<MonitoringIndicator>>) {
            // Each collect subscribes to the source afresh and filters every emitted task.
            source.collect(IndicatorFilter(collector))
        }
    }

    class IndicatorFilter(
        val collector: FlowCollector<List<MonitoringIndicator>>
    ) : FlowCollector<TaskQuestionnaireResponse> {

        override suspend fun emit(value: TaskQuestionnaireResponse) {
            collector.emit(
                value.monitoringIndicators
                    ?.filter {
                        // If the task has no indicator list, an empty list is emitted.
                        it.inputType == DeviceSource.MANUAL
                    } ?: emptyList()
            )
        }
    }
}
