/*
 * Builds the MeasurementRequest list sent for this screen: the values already in measurementsFlow
 * plus three list-valued requests made from the shared UiState's readings. Every change to the
 * readings re-runs updateCompletion, which sets completionState. The same UiState's screenState
 * holds the current LanvotoDialogState; setDialogState and closeAnyDialog write it, and the
 * callback classes beside this one read and set it too.
 */
package app.lanvoto

import androidx.lifecycle.viewModelScope

import httperror.HttpErrorHandler

import app.model5.MeasurementType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

import app.base.MonitoringViewModel

import app.monitoring.MonitoringRepository

import repository.DataRepository

import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

import app.state.UiState

/**
 * Lanvoto screen with three measurements: manual answers plus device readings, sent together.
 */
internal class Lanvoto3MeasurementViewModel(
    httpErrorHandler: HttpErrorHandler,
    dataRepository: DataRepository,
    monitoringRepository: MonitoringRepository,
    val lanvotoDataSource: UiState
) : MonitoringViewModel(
    httpErrorHandler, dataRepository, monitoringRepository
) {

    /**
     * Read-only view of lanvotoDataSource.userInfo, the readings list; writers must go through
     * userInfo itself.
     */
    val systolicFlow = lanvotoDataSource.userInfo.asStateFlow()
    /**
     * Read-only view of screenState, the dialog currently shown.
     */
    val diastolicFlow = lanvotoDataSource.screenState.asStateFlow()
    /**
     * Reading chosen for deletion; set by ShowDeleteDialogRef, cleared once a delete succeeds.
     */
    var selectedIndex: Int? = null

    init {
        // A StateFlow emits its current value first, so completion is computed at once and then on
        // each change until viewModelScope is cancelled.
        systolicFlow
            .onEach { updateCompletion() }
            .launchIn(viewModelScope)
    }

    ////////////////////////
    /////  Completion state
    ////////////////////////
    override fun updateCompletion() {
        // True only when the required count equals manualIndicatorCountLazy and at least one
        // reading has hasUpReading; for example, 2 of 2 with no such reading gives false.
        completionState.value = measurementsFlow.value.values.count { it.required } == manualIndicatorCountLazy.value &&
                systolicFlow.value.any { it.hasUpReading }
    }

    ////////////////////////
    /////  Send measurement
    ////////////////////////
    override suspend fun loadMeasurements(): List<MeasurementRequest> = withContext(Dispatchers.IO) {
        measurementsFlow.value.values.toMutableList().apply {
            // Without indicators, the measurementsFlow values are returned alone.
            val answers = taskResponseFlow.value.monitoringIndicators ?: return@withContext this
            // Overflowing readings are dropped from all three series, which keeps them aligned by
            // index.
            val validList = systolicFlow.value.filterNot { it.isOverflow }

            // The value is the list's text, so ups of 120 and 130 give "[120, 130]"; a missing
            // indicator adds nothing.
            answers.firstOrNull { et -> et.indicatorSubType == MeasurementType.LANVOTO_SYS }?.let { indicator ->
                add(
                    MeasurementRequest(
                        indicatorId = indicator.id,
                        value = "${validList.map { it.up }}",
                        indicatorType = indicator.indicatorType,
                        collectionType = indicator.inputType
                    )
                )
            }
            answers.firstOrNull { et -> et.indicatorSubType == MeasurementType.LANVOTO_DIS }?.let { indicator ->
                add(
                    MeasurementRequest(
                        indicatorId = indicator.id,
                        value = "${validList.map { it.down }}",
                        indicatorType = indicator.indicatorType,
                        collectionType = indicator.inputType
                    )
                )
            }
            answers.firstOrNull { et -> et.indicatorSubType == MeasurementType.LANVOTO_PULSE }?.let { indicator ->
                add(
                    MeasurementRequest(
                        indicatorId = indicator.id,
                        value = "${validList.map { it.pulse }}",
                        indicatorType = indicator.indicatorType,
                        collectionType = indicator.inputType
                    )
                )
            }
        }.toList()
    }

    fun setDialogState(state: LanvotoDialogState) {
        lanvotoDataSource.screenState.value = state
    }

    fun closeAnyDialog() {
        setDialogState(LanvotoDialogState.Idle)
    }

    fun updateAnswer(measurement: MeasurementRequest) = saveMeasurement(measurement)
}
