package app.lanvoto

import androidx.lifecycle.viewModelScope

import httperror.HttpErrorHandler

import indicator.IndicatorType.TONOMETER_DIS
import indicator.IndicatorType.TONOMETER_PULSE
import indicator.IndicatorType.TONOMETER_SYS

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

import app.base.MonitoringViewModel

import app.monitoring.MonitoringRepository

import repository.DataRepository

import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

import tonometersource.ImplLanvotoDataSource

/**
 * Lanvoto screen with three measurements: manual answers plus device readings, sent together.
 */
internal class Lanvoto3MeasurementViewModel(
    httpErrorHandler: HttpErrorHandler,
    dataRepository: DataRepository,
    monitoringRepository: MonitoringRepository,
    val lanvotoDataSource: ImplLanvotoDataSource
) : MonitoringViewModel(
    httpErrorHandler, dataRepository, monitoringRepository
) {

    /**
     * Device readings; each change recalculates completion via the init block.
     */
    val systolicFlow = lanvotoDataSource.measurements.asStateFlow()
    val diastolicFlow = lanvotoDataSource.dialogState.asStateFlow()
    /**
     * Set by ShowDeleteDialogRef; DeleteMeasurementCoroutine removes this index and then clears
     * it.
     */
    var selectedIndex: Int? = null

    /**
     * Only reading changes trigger this; changes to answers must call updateCompletion themselves.
     */
    init {
        systolicFlow
            .onEach { updateCompletion() }
            .launchIn(viewModelScope)
    }

    ////////////////////////
    /////  Completion state
    ////////////////////////
    override fun updateCompletion() {
        // Complete only when every manual indicator is filled and at least one reading is valid.
        completionState.value = answersFlow.value.values.count { it.isFilled } == manualIndicatorCountLazy.value &&
                systolicFlow.value.any { it.isValid() }
    }

    ////////////////////////
    /////  Send measurement
    ////////////////////////
    override suspend fun prepareMeasurementList(): List<MeasurementRequest> = withContext(Dispatchers.IO) {
        // If the task has no indicators, only the manual answers are sent.
        answersFlow.value.values.toMutableList().apply {
            val answers = taskResponseFlow.value.indicators ?: return@withContext this
            // Ignored readings are left out of all three indicator values.
            val validList = systolicFlow.value.filterNot { it.isIgnored() }

            // Only the first indicator of each type gets a value, as the list's text, e.g. "[120,
            // 118, 125]".
            answers.firstOrNull { et -> et.type == TONOMETER_SYS }?.let { indicator ->
                add(
                    MeasurementRequest(
                        indicatorCode = indicator.code,
                        value = "${validList.map { it.systolic }}",
                        comment = indicator.comment,
                        normalValue = indicator.normalValue
                    )
                )
            }
            answers.firstOrNull { et -> et.type == TONOMETER_DIS }?.let { indicator ->
                add(
                    MeasurementRequest(
                        indicatorCode = indicator.code,
                        value = "${validList.map { it.diastolic }}",
                        comment = indicator.comment,
                        normalValue = indicator.normalValue
                    )
                )
            }
            answers.firstOrNull { et -> et.type == TONOMETER_PULSE }?.let { indicator ->
                add(
                    MeasurementRequest(
                        indicatorCode = indicator.code,
                        value = "${validList.map { it.pulse }}",
                        comment = indicator.comment,
                        normalValue = indicator.normalValue
                    )
                )
            }
        }.toList()
    }

    /**
     * Dialog visibility lives in the data source, so it outlives this view model.
     */
    fun setDialogState(state: LanvotoDialogState) {
        lanvotoDataSource.dialogState.value = state
    }

    override fun closeAnyDialog() {
        setDialogState(LanvotoDialogState.Hidden)
    }
}
