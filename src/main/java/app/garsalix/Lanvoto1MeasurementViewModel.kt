/*
 * Holds the blood pressure readings for one monitoring task. The user info flow is reduced to its
 * first reading and shared as pressureState. Each new value of pressureState triggers a fresh
 * completion check. When the answers are sent, loadMeasurements adds the systolic, diastolic and
 * pulse values to the measurements already stored, matching each value to an indicator. A separate
 * MeasurementState flow tracks which dialog is shown.
 */
package app.garsalix

import androidx.lifecycle.viewModelScope
import app.base.MonitoringViewModel
import repository.DataRepository
import app.model4.LanvotoData
import app.model5.MeasurementType
import app.monitoring.MonitoringRepository
import app.state.UiState
import app.lanvoto.MeasurementState
import kotlinx.coroutines.flow.MutableStateFlow
import httperror.HttpErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

/**
 * Измерения с тонометра.
 */
class Lanvoto1MeasurementViewModel(
    httpErrorHandler: HttpErrorHandler,
    dataRepository: DataRepository,
    monitoringRepository: MonitoringRepository,
    lanvotoDataSource: UiState,
) : MonitoringViewModel(httpErrorHandler, dataRepository, monitoringRepository) {

    /**
     * Exposes the constructor's UiState unchanged.
     */
    val dataSource = lanvotoDataSource

    /**
     * Only the first element of each list is kept, and an empty list maps to a default
     * LanvotoData. The upstream stays active for 5 s after the last subscriber leaves.
     */
    val pressureState: StateFlow<LanvotoData> = FirstMeasurementFlow(lanvotoDataSource.userInfo)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            LanvotoData(),
        )

    /**
     * Starts at NONE, so no dialog is shown until setState is called.
     */
    private val dialogState = MutableStateFlow(MeasurementState.NONE)
    val measurementState = dialogState.asStateFlow()

    /**
     * Property initializers run in declaration order, so pressureState already exists when this
     * block runs.
     */
    init {
        // This collection counts as a subscriber for as long as viewModelScope lives. The upstream
        // therefore stays active, and the 5 s timeout does not stop it while the view model
        // exists.
        pressureState
            .onEach {
                // Also runs once for the initial default LanvotoData, before any real reading
                // arrives.
                updateCompletion()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Завершено ли измерение.
     */
    override fun updateCompletion() {
        // Both conditions must hold. For example, with 2 required measurements and a manual
        // indicator count of 2, the result is true only if the reading has hasUpReading set.
        completionState.value = measurementsFlow.value.values.count { it.required } == manualIndicatorCountLazy.value.toInt() &&
                pressureState.value.hasUpReading
    }

    /**
     * Загрузка измерений
     */
    override suspend fun loadMeasurements(): List<MeasurementRequest> =
        withContext(Dispatchers.IO) {
            // A fresh list is built so the added readings do not touch measurementsFlow.
            val measurements = measurementsFlow.value.values.toMutableList()

            // Without indicators, no lanvoto values are sent, only the existing measurements.
            val indicators = taskResponseFlow.value.monitoringIndicators ?: return@withContext measurements

            // Only the first indicator of each subtype is used. A missing subtype is simply
            // skipped, so indicators for SYS and PULSE alone give the existing measurements plus
            // two entries.
            val systolic = indicators.firstOrNull { it.indicatorSubType == MeasurementType.LANVOTO_SYS }
            if (systolic != null) {
                measurements.add(
                    MeasurementRequest(
                        indicatorId = systolic.id,
                        value = pressureState.value.up,
                        indicatorType = systolic.indicatorType,
                        collectionType = systolic.inputType
                    )
                )
            }

            // Uses the value of pressureState at the moment this runs, the same as for systolic.
            val diastolic = indicators.firstOrNull { it.indicatorSubType == MeasurementType.LANVOTO_DIS }
            if (diastolic != null) {
                measurements.add(
                    MeasurementRequest(
                        indicatorId = diastolic.id,
                        value = pressureState.value.down,
                        indicatorType = diastolic.indicatorType,
                        collectionType = diastolic.inputType
                    )
                )
            }

            // Pulse is appended last, after systolic and diastolic.
            val pulse = indicators.firstOrNull { it.indicatorSubType == MeasurementType.LANVOTO_PULSE }
            if (pulse != null) {
                measurements.add(
                    MeasurementRequest(
                        indicatorId = pulse.id,
                        value = pressureState.value.pulse,
                        indicatorType = pulse.indicatorType,
                        collectionType = pulse.inputType
                    )
                )
            }

            // Returned as a read-only list.
            measurements.toList()
        }

    fun setState(state: MeasurementState) {
        // Any state, NONE included, replaces the current one.
        dialogState.value = state
    }

    fun closeAnyDialog() {
        // The same as setState(NONE).
        setState(MeasurementState.NONE)
    }

    /**
     * Delegates to saveMeasurement in the base class.
     */
    fun updateAnswer(measurement: MeasurementRequest) = saveMeasurement(measurement)

    /**
     * Delegates to DeleteMeasurementContinuation, passing this view model, and suspends until it
     * finishes.
     */
    suspend fun removeMeasurement() = DeleteMeasurementContinuation(this).invoke()

    /**
     * Hides the dialog as soon as sending begins.
     */
    override fun onSendStarted() {
        setState(MeasurementState.HIDDEN)
    }

}

/**
 * Поток для первого измерению.
 */
private class FirstMeasurementFlow(
    private val upstream: Flow<List<LanvotoData>>,
) : Flow<LanvotoData> {

    /**
     * The flow is cold, so each collect subscribes to the upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<LanvotoData>) {
        // Each list from the upstream passes through the mapping collector before it reaches the
        // collector.
        upstream.collect(MappingCollector(collector))
    }

    /**
     * Wraps the downstream collector and maps each list to a single LanvotoData.
     */
    private class MappingCollector(
        private val downstream: FlowCollector<LanvotoData>,
    ) : FlowCollector<List<LanvotoData>> {

        /**
         * Elements after the first are ignored.
         */
        override suspend fun emit(value: List<LanvotoData>) {
            // An empty list emits a default LanvotoData rather than skipping the emission.
            downstream.emit(value.firstOrNull() ?: LanvotoData())
        }
    }
}
