/*
 * Builds the measurement requests for the current monitoring task by copying the measurements
 * already in measurementsFlow and appending one request for each matching indicator. Toco,
 * heart-rate and push graphs come from iiotDeviceDataSource when the task is IIoT and from the
 * repository's cached samples otherwise, and all three are serialized with one Moshi adapter.
 */
package monitoring.detail

import app.base.MonitoringViewModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import httperror.HttpErrorHandler
import app.monitoring.state.PmpMonitorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model5.MeasurementType
import app.monitoring.MonitoringRepository
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.ui.monitoring.MonitoringKtgGraph

class MonitoringDetailViewModel(
    httpErrorHandler: HttpErrorHandler,
    dataRepository: DataRepository,
    monitoringRepository: MonitoringRepository,
    val iiotDeviceDataSource: PmpMonitorViewModel,
    private val moshi: Moshi
) : MonitoringViewModel(httpErrorHandler, dataRepository, monitoringRepository) {

    /**
     * The block runs on the IO dispatcher. Requests are appended after the existing ones in the
     * fixed order of the checks below, and each subtype adds at most one request because find
     * stops at the first matching indicator.
     */
    override suspend fun loadMeasurements(): List<MeasurementRequest> {
        return withContext(Dispatchers.IO) {
            val measurements = measurementsFlow.value.values.toMutableList()
            val allItems = monitoringRepository.cachedItems
            val listType = Types.newParameterizedType(List::class.java, MonitoringKtgGraph::class.java)
            val adapter: JsonAdapter<List<MonitoringKtgGraph>> = moshi.adapter(listType)
            val task = taskResponseFlow.value
            // A task with no indicators returns the existing measurements unchanged and skips
            // every step below.
            val indicators = task.monitoringIndicators ?: return@withContext measurements

            val deviceMeasurements = iiotDeviceDataSource.ktgState.ktgRequest
            // A missing flag counts as local monitoring, so the cached samples are used.
            val isIiotMonitoring = task.isIiotMonitoring ?: false

            indicators.find { it.indicatorSubType == MeasurementType.CTG_TOCO }?.let { indicator ->
                val toco = if (isIiotMonitoring) {
                    deviceMeasurements?.tocoData
                } else allItems.map {
                    // Toco is converted to Int, and a null toco stays null in the graph point.
                    MonitoringKtgGraph(it.time, it.toco?.toInt())
                }

                measurements += MeasurementRequest(
                    indicatorId = indicator.id,
                    value = adapter.toJson(toco),
                    indicatorType = indicator.indicatorType,
                    collectionType = indicator.inputType
                )
            }

            indicators.find { it.indicatorSubType == MeasurementType.CTG_FHR }?.let { indicator ->
                val fhr = if (isIiotMonitoring) {
                    deviceMeasurements?.fhrData
                } else allItems.map {
                    // Heart rate is passed through as stored, without the Int conversion used for
                    // toco.
                    it.fhr.run { MonitoringKtgGraph(it.time, this) }
                }

                measurements += MeasurementRequest(
                    indicatorId = indicator.id,
                    value = adapter.toJson(fhr),
                    indicatorType = indicator.indicatorType,
                    collectionType = indicator.inputType
                )
            }

            indicators.find { it.indicatorSubType == MeasurementType.CTG_PUSH }?.let { indicator ->
                val pushes = if (isIiotMonitoring) {
                    // Each detected movement time becomes a point with value 1, and with no device
                    // data the list is null.
                    deviceMeasurements?.moveDetect?.map {
                        MonitoringKtgGraph(it, 1)
                    }
                } else allItems.filter { it.pump == 1 }.map {
                    // Only samples whose pump equals 1 become points, so every point here has
                    // value 1.
                    MonitoringKtgGraph(it.time, it.pump)
                }

                measurements += MeasurementRequest(
                    indicatorId = indicator.id,
                    value = adapter.toJson(pushes),
                    indicatorType = indicator.indicatorType,
                    collectionType = indicator.inputType
                )

            }

            // Sound sends the repository's last task id rather than graph data.
            indicators.find { it.indicatorSubType == MeasurementType.CTG_SOUND }?.let { indicator ->
                measurements += MeasurementRequest(
                    indicatorId = indicator.id,
                    value = monitoringRepository.lastTaskId,
                    indicatorType = indicator.indicatorType,
                    collectionType = indicator.inputType
                )
            }

            // With no cached samples the time is sent as "null".
            indicators.find { it.indicatorSubType == MeasurementType.CTG_TIME }?.let { indicator ->
                measurements += MeasurementRequest(
                    indicatorId = indicator.id,
                    value = allItems.lastOrNull()?.time.toString(),
                    indicatorType = indicator.indicatorType,
                    collectionType = indicator.inputType
                )
            }

            val glucoseIndicator = indicators.find { it.indicatorSubType == MeasurementType.BLOOD_GLUCOSE_LEVEL }
            // The upper bound is the valueTo of the last answer option, or 50 when the indicator,
            // its options or that value are missing.
            val glucoseOption = glucoseIndicator?.monitoringAnswerOptions?.lastOrNull()?.valueTo ?: 50f

            // Status text that does not parse gives null, which also sends the bound. For example,
            // with a bound of 20, status 25 sends 20.0, status abc sends 20.0 and status 12 sends
            // 12.0.
            val glucoseValue = monitoringRepository.statusState.value.toFloatOrNull()
            // Values above the upper bound of the last answer option are replaced by that bound
            val value = if (glucoseValue != null && !(glucoseValue > glucoseOption)) {
                glucoseValue.toString()
            } else {
                glucoseOption.toString()
            }
            // A request is added only when a glucose indicator exists; otherwise the computed
            // value is dropped.
            glucoseIndicator?.let { indicator ->
                measurements += MeasurementRequest(
                    indicatorId = indicator.id,
                    value = value,
                    indicatorType = indicator.indicatorType,
                    collectionType = indicator.inputType
                )
            }

            // Returns a new list, so callers do not hold the mutable working copy.
            return@withContext measurements.toList()
        }
    }
}
