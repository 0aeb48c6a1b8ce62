/*
 * Runs one examination recording. A java.util.Timer raises elapsedSeconds once a second, and
 * collectors started in init on viewModelScope turn those ticks into the recommended-time dialog
 * and an automatic finish. The device data source supplies the heart rate, movement, send-result
 * and event flows, and a Success send result or any event also ends the recording. Time advances
 * only after startRecording, and every path to ExaminationState.Finish stops the timer.
 */
package dradero.examination

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ble.DeviceService
import app.ble.SendResult
import app.monitoring.MonitoringRepository
import app.monitoring.state.PmpMonitorViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ktg.KtgDialogsType
import java.util.Timer
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import java.util.TimerTask

public class ExaminationViewModel(
    iiotDeviceDataSource: PmpMonitorViewModel,
    monitoringRepository: MonitoringRepository,
) : ViewModel() {
    /**
     * Null while not recording; startRecording replaces it, and finish, a successful save and
     * onCleared cancel it.
     */
    private var timer: Timer? = null

    internal val dataSource: PmpMonitorViewModel = iiotDeviceDataSource

    public val recommendationState: MutableStateFlow<KtgDialogsType> =
        MutableStateFlow(KtgDialogsType.NONE)

    internal val heartRateFlow: StateFlow<String> =
        iiotDeviceDataSource.ktgState.titleFlow.asStateFlow()

    internal val movementFlow: StateFlow<String> =
        iiotDeviceDataSource.ktgState.subtitleFlow.asStateFlow()

    public val dataPoints: MutableStateFlow<List<Long>> =
        MutableStateFlow(emptyList())

    private var _saveEnabled = false

    public val signalFlow: StateFlow<SendResult> =
        iiotDeviceDataSource.ktgState.errorFlow.asStateFlow()

    public val historyFlow: StateFlow<TaskQuestionnaireResponse> =
        monitoringRepository.taskState.asStateFlow()

    /**
     * Has no replay or buffer, so emit suspends until current subscribers take the value, and the
     * value is lost when there are none.
     */
    internal val pumpChannel: MutableSharedFlow<Unit> = MutableSharedFlow()


        /**
         * Stays Pause until startRecording sets Record; finish and a successful save set Finish.
         */
        public val examinationState: MutableStateFlow<ExaminationState> =
        MutableStateFlow(ExaminationState.Pause)


    public val elapsedSeconds: MutableStateFlow<Long> = MutableStateFlow(0L)

    private var _recommendedTimeRecorded = false

    /** Set once the recommended time has been recorded (or at once in a test measurement). */
    var recommendedTimeRecorded: Boolean
        get() = _recommendedTimeRecorded
        set(value) {
            _recommendedTimeRecorded = value
        }

    /**
     * Works as a latch: it turns true on the first Success send result and is not reset in this
     * class.
     */
    internal val saveSucceeded = MutableStateFlow(false)

    init {
        // После 2400 с — уведомление о записанном рекомендуемом времени, после 4800 с — завершение
        elapsedSeconds.onEach { seconds ->
            if (!_recommendedTimeRecorded && seconds > 2400L) {
                // The flag is set after the dialog so later ticks past 2400 do not reopen it.
                setState(KtgDialogsType.RECOMMENDED_TIME_RECORDED)
                _recommendedTimeRecorded = true
            }
            // The check is strict, so the finish happens at 4801 and stops the timer.
            if (seconds > 4800L) {
                finish()
            }
        }.launchIn(viewModelScope)

        // Any emission ends the recording; the emitted value is not inspected.
        iiotDeviceDataSource.ktgState.eventFlow.onEach {
            finish()
        }.launchIn(viewModelScope)

        signalFlow.onEach { result ->
            if (result == SendResult.Success) {
                saveSucceeded.value = true
            }
        }.launchIn(viewModelScope)

        saveSucceeded.onEach { succeeded ->
            if (succeeded) {
                examinationState.value = ExaminationState.Finish
                // The cancellation is wrapped so that a throw there cannot end this collector.
                runCatching {
                    timer?.cancel()
                    timer = null
                }
            }
        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        timer?.cancel()
        timer = null
    }

    public fun setState(state: KtgDialogsType) {
        recommendationState.value = state
    }

    public fun onChangeKtgDialogState(state: KtgDialogsType) = setState(state)

    /** Ends the recording: the platform session is finished and the screen shows the result. */
    public fun finish() {
        timer?.cancel()
        timer = null
        DeviceService.flushObservations()
        examinationState.value = ExaminationState.Finish
    }

    public fun startRecording() {
        // The send flag reaches the data source before the state turns to Record.
        dataSource.setSendEnabled(_saveEnabled)
        examinationState.value = ExaminationState.Record
        // Any running timer is cancelled first so a repeated call does not add a second tick
        // source. elapsedSeconds is not reset, so counting resumes from its current value.
        timer?.cancel()
        timer = Timer().also { timerInstance ->
            timerInstance.schedule(
                object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer thread. Because the delay is 0, the first increment
                        // happens at once, so the count is 1 right after starting.
                        elapsedSeconds.update { elapsedSeconds.value + 1 }
                    }
                },
                0,
                1000,
            )
        }
    }
}
