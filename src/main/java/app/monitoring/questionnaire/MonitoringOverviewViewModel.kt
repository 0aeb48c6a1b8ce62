/*
 * Loads one monitoring task and decides which device sheet or screen to show for it, exposing the
 * outcome through uiState. loadTaskQuestionnaire cancels any earlier load and clears the shared
 * repository, lanvoto and ECG state. It then looks up the matching consultation, which
 * MonitoringViewModel.submitMonitoringData may take over. Otherwise it fetches the questionnaire
 * into monitoringRepository.taskState and branches on the task's device kind. backstack,
 * bottomSheetBackStack and the two ids must be set before loading.
 */
package app.monitoring.questionnaire

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.monitoring.MonitoringRepository
import app.model5.DeviceSource
import app.model5.FieldType
import app.navigation.BottomSheetBackstack
import app.state.UiState
import app.lanvoto.LanvotoSheet
import app.garsalix.LanvotoMeasurementKey
import alvomex.ReportSheet
import app.ui.ChatViewState
import app.ticket.MonitoringViewModel
import com.zhuinden.simplestack.Backstack
import dornevan.GardarexIIOTKey
import httperror.HttpErrorHandler
import repository.DataRepository
import repository.getConsultations
import repository.EcgSessionHolder
import ru.lordavel.lanrovex.data.network.ecg.ECGSessionStatusResponse
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MonitoringOverviewViewModel constructor(
    private val httpErrorHandler: HttpErrorHandler,
    private val dataRepository: DataRepository,
    private val lanvotoDataSource: UiState,
    private val monitoringRepository: MonitoringRepository,
    private val ecgRepository: EcgSessionHolder
) : ViewModel() {

    /**
     * Starts at Loading; each path through loadTaskQuestionnaire ends at Content or Error, except
     * paths that return after submitMonitoringData, which leave it at Loading.
     */
    val uiState = MutableStateFlow<ChatViewState>(ChatViewState.Loading)

    /**
     * A null value matches any consultation's newId and is sent as an empty string when the task
     * is fetched.
     */
    var monitoringId: String? = null

    /**
     * Matched against each consultation's newMonitoringId; a null value is sent as an empty string
     * when the task is fetched.
     */
    var taskId: String? = null

    lateinit var backstack: Backstack

    /**
     * Used by showNextSheet, showResultSheet and the submitMonitoringData calls, so it must be
     * assigned before loadTaskQuestionnaire runs.
     */
    lateinit var bottomSheetBackStack: BottomSheetBackstack

    val taskQuestionnaire: StateFlow<TaskQuestionnaireResponse> =
        monitoringRepository.taskState.asStateFlow()

    /**
     * Mirrors the flag that showNextSheet writes, so it is only meaningful after a lanvoto task
     * has loaded.
     */
    val hasLanvoto: StateFlow<Boolean> =
        lanvotoDataSource.isDialogVisible.asStateFlow()

    /** The samples of the task's last recording; emptied before the next screen opens. */
    val questionnaireCache get() = monitoringRepository.cachedItems

    /**
     * Kept so that a new load cancels the one still running.
     */
    private var taskJob: Job? = null

    private fun showNextSheet() {
        val state = taskQuestionnaire.value

        val sources = state.monitoringIndicators?.filter { it.inputType == DeviceSource.LANVOTO }
        // True only when at least one lanvoto indicator exists and every one is NUMERIC_ARRAY; a
        // null or empty list gives false.
        val isRostecSched = !sources.isNullOrEmpty() && sources.all { it.oldIndicatorType == FieldType.NUMERIC_ARRAY }
        lanvotoDataSource.isDialogVisible.value = isRostecSched


        // firstMeasurement null or false counts as not first. For example, a null value with no
        // pending device pushes a sheet; true shows the content screen instead.
        if (state.firstMeasurement != true && !state.hasPendingDevice()) {
            // A Rostec integration wins even when the lanvoto flag was just set to true.
            val sheet = when {
                state.isRostecIntegration == true -> ReportSheet()
                lanvotoDataSource.isDialogVisible.value -> LanvotoSheet()
                else -> LanvotoMeasurementKey()
            }
            monitoringRepository.markTaskInProgress()
            bottomSheetBackStack.push(sheet)
        } else {
            uiState.value = ChatViewState.Content
        }
    }

    /**
     * Launched inside taskJob's coroutine, so cancelling taskJob also cancels a running poll.
     */
    private var pollJob: Job? = null

    private fun showResultSheet() {
        val state = taskQuestionnaire.value

        // Needs firstMeasurement to be exactly false, so a null value never pushes this sheet, and
        // the screen still shows Content.
        if (state.firstMeasurement == false && state.isRostecIntegration == true) {
            monitoringRepository.markTaskInProgress()
            bottomSheetBackStack.push(GardarexIIOTKey(state.firstMeasurement))
        }
        uiState.value = ChatViewState.Content
    }

    fun loadTaskQuestionnaire() {
        taskJob?.cancel()
        taskJob = viewModelScope.launch {
            try {
                uiState.value = ChatViewState.Loading
                // The state is cleared before the consultation lookup, so the earlier task's data
                // is already gone if that lookup throws.
                monitoringRepository.reset()
                // A task that fails to load leaves no earlier task for "Continue" to open.
                monitoringRepository.taskState.value = TaskQuestionnaireResponse()
                lanvotoDataSource.reset()
                ecgRepository.sessionStatus = MutableStateFlow(
                    ECGSessionStatusResponse()
                )
                monitoringRepository.lastSyncDate = Date()

                // Every consultation is fetched; the first one whose ids match is used.
                val consultations = dataRepository.getConsultations(null)

                val monitoring = consultations.firstOrNull {
                    it.newMonitoringId == taskId && (monitoringId == null || it.newId == monitoringId)
                }

                // When submitMonitoringData returns true, the consultation has been handed to its
                // own flow and this load stops here. The consultation is copied with newId set to
                // monitoringId, which may be null.
                monitoring?.let { consultation ->
                    if (MonitoringViewModel.submitMonitoringData(
                            bottomSheetBackStack,
                            consultation.copy(newId = monitoringId),
                            onDismiss = { bottomSheetBackStack.pop() }
                        )
                    ) {
                        return@launch
                    }
                }

                // The state is cleared again, because the consultation branch may have changed it
                // before returning false.
                uiState.value = ChatViewState.Loading
                monitoringRepository.reset()
                lanvotoDataSource.reset()
                ecgRepository.sessionStatus = MutableStateFlow(
                    ECGSessionStatusResponse()
                )

                val task = dataRepository.getTaskQuestionnaire(taskId.orEmpty(), monitoringId.orEmpty())
                monitoringRepository.taskState.value = task

                // A plan with this lanvoto model is opened as an embedded monitoring screen
                val hasRostecLanvotoInPlan = task.monitoringDevices?.any { device ->
                    device.model?.lowercase() == "LanvotoSber".lowercase()
                } ?: false
                // Both the device model and a matching consultation are required; the
                // questionnaire stays stored in taskState either way.
                if (hasRostecLanvotoInPlan && monitoring != null) {
                    MonitoringViewModel.submitMonitoringData(
                        bottomSheetBackStack,
                        monitoring.copy(newId = monitoringId),
                        onDismiss = { bottomSheetBackStack.pop() },
                        withServerCallback = true
                    )
                    return@launch
                }


                when {
                    // The branches are checked in order: lanvoto, then ECG Holter, then gardarex.
                    // A task with several kinds only takes the first one that matches.
                    task.hasLanvoto() -> {
                        showNextSheet()
                    }
                    task.hasEcgHolter() -> {
                        pollJob?.cancel()
                        // A failure here is handled inside this child coroutine, so it sets Error
                        // without reaching the outer catch.
                        pollJob = launch {
                            try {
                                ecgRepository.checkActiveEcgSessions()
                                uiState.value = ChatViewState.Content
                            } catch (e: Exception) {
                                httpErrorHandler.handle(e)
                                uiState.value = ChatViewState.Error
                            }
                        }
                    }
                    task.hasGardarex() -> {
                        showResultSheet()
                    }
                    else -> {
                        uiState.value = ChatViewState.Content
                    }
                }
            } catch (e: Exception) {
                // Catches failures from the consultation lookup, the task fetch and the sheet
                // selection, and shows the error state.
                httpErrorHandler.handle(e)
                uiState.value = ChatViewState.Error
            }
        }
    }
}
