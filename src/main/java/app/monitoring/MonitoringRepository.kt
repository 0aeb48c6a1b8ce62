/*
 * Holds the current monitoring task's state in flows and a cache, and asks the data repository to
 * move an in-work task between states on the server. reset and clear put the status, results,
 * cache, sync date, last task id and the fragment's connected device back to their start values.
 * Both mark methods read taskState and act only when it has an id and the state IN_WORK. They then
 * call the repository in GlobalScope without waiting. A failed stop call emits on events, while a
 * failed take call is dropped.
 */
package app.monitoring

import app.consultation.ReferralState
import app.log.Logger2
import repository.DataRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import ru.lordavel.lanrovex.ui.gardarex.research.GardarexFragment
import java.util.Date
import ktg.KtgData
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

class MonitoringRepository(val dataRepository: repository.DataRepository) {
    val cachedItems: MutableList<KtgData> = mutableListOf()
    val taskState: MutableStateFlow<TaskQuestionnaireResponse> = MutableStateFlow(TaskQuestionnaireResponse())
    val statusState: MutableStateFlow<String> = MutableStateFlow("empty")

    /**
     * The glucose reading of the task ("empty" until the meter sends one): the glucose service
     * writes it as glucoseLevel and the result screen reads it as gardarexResult.
     */
    val glucoseLevel: MutableStateFlow<String> get() = statusState
    /**
     * Both getters return the same object as statusState, so a write through any of the three
     * names is seen through all of them.
     */
    val gardarexResult: MutableStateFlow<String> get() = statusState
    val resultState: MutableStateFlow<Map<String, MeasurementRequest>> = MutableStateFlow(emptyMap())
    /**
     * With no replay or buffer, an emission with no active collector is lost, and with collectors
     * present emit suspends until each one takes it.
     */
    val events: MutableSharedFlow<Unit?> = MutableSharedFlow()

    var lastTaskId: String? = null
    var lastSyncDate: Date? = null


    /**
     * This also nulls the static device on GardarexFragment, so the reset reaches state outside
     * this repository.
     */
    fun reset() {
        GardarexFragment.connectedDevice = null
        cachedItems.clear()
        lastSyncDate = null
        lastTaskId = null
        statusState.value = "empty"
        resultState.value = emptyMap()
    }

    /** Clears the stored monitoring data when the flow ends. */
    fun clear() = reset()

    fun markTaskAsNew(){
        val taskId = taskState.value.taskId ?: return

        if (taskState.value.taskState != ReferralState.IN_WORK) return

        // Because the call runs in GlobalScope, it outlives the caller, and this method returns
        // before the server answers.
        GlobalScope.launch {
            try{
                dataRepository.stopMonitoringProcess(taskId)
            }catch (e:Exception){
                // Collectors are told of the failure before it is logged.
                events.emit(Unit)

                Logger2.error(e)
            }
        }
    }

    fun markTaskInProgress() {
        val taskId = taskState.value.taskId ?: return

        if (taskState.value.taskState != ReferralState.IN_WORK) return

        GlobalScope.launch {
            // Failures are deliberately ignored
            runCatching {
                dataRepository.takeMonitoringToProcess(taskId)
            }
        }
    }
}
