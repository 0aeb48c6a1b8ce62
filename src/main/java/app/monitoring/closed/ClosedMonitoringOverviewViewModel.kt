/*
 * Loads the recorded results of one monitoring task for a patient and turns them into screen
 * state. launch stores the ids and backstacks, then calls fetchData. fetchData first looks for a
 * matching consultation and may hand control to a bottom-sheet submission flow. If that flow does
 * not take over, it fetches the task questionnaire and the measurements, tries a deprecated
 * endpoint when the current one throws, and writes contentState before uiState. uiState and
 * contentState are the outputs the screen reads, and launch should run before fetchData because
 * fetchData reads the lateinit bottomSheetBackStack.
 */
package app.monitoring.closed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.model4.LanvotoData
import app.model5.DeviceSource
import app.model5.MeasurementType
import app.ticket.MonitoringViewModel
import app.ui.ChatViewState

import httperror.HttpErrorHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack

import repository.DataRepository
import repository.getConsultations

import ru.lordavel.lanrovex.data.network.monitoring.ClosedMonitoringMeasurementItem
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

class ClosedMonitoringOverviewViewModel(
    private val dataRepository: DataRepository,
    private val httpErrorHandler: HttpErrorHandler
) : ViewModel() {

    /**
     * Set only by launch; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var backstack: Backstack
    /**
     * Passed to the submission dialogs inside fetchData; if it is still uninitialized there, the
     * exception is caught by fetchData's catch and uiState becomes Error.
     */
    lateinit var bottomSheetBackStack: BottomSheetBackstack
    /**
     * Holds the load currently running, so a new fetchData can cancel it before starting another
     * and an older load cannot overwrite newer state.
     */
    private var fetchJob: Job? = null
    var templateId: String? = null
    /**
     * A null patientId lets any consultation with the right template match; for repository calls
     * it is turned into an empty string by orEmpty.
     */
    var patientId: String? = null
    val uiState = MutableStateFlow<ChatViewState>(ChatViewState.Loading)
    /**
     * Starts from the default screen data; the no-measurements branch below copies these earlier
     * values forward instead of replacing them.
     */
    val contentState = MutableStateFlow(ClosedMonitoringOverviewScreenData())

    /** Takes the ids of the task and the backstacks the screen runs in, then loads the results. */
    fun launch(patientId: String?, templateId: String?, backstack: Backstack, bottomSheetBackStack: BottomSheetBackstack) {
        this.patientId = patientId
        this.templateId = templateId
        this.backstack = backstack
        this.bottomSheetBackStack = bottomSheetBackStack
        fetchData()
    }

    override fun onCleared() {
        // Stops a load that is still running when the ViewModel is discarded.
        fetchJob?.cancel()
    }

    fun fetchData() {
        // Cancels a previous load first, so a retry while loading leaves only one job writing
        // uiState and contentState.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                // Reset on every call, so a retry from Error shows Loading again.
                uiState.value = ChatViewState.Loading
                val consultations = withContext(Dispatchers.IO) {
                    dataRepository.getConsultations(null)
                }
                val currentConsultation =
                    consultations.firstOrNull { it.newMonitoringId == templateId && (patientId == null || it.newId == patientId) }
                if (currentConsultation != null) {
                    // The copy replaces newId with patientId, which is null when no patientId was
                    // given. When submitMonitoringData returns true, the load ends here and
                    // uiState stays Loading.
                    if (MonitoringViewModel.DialogActions.submitMonitoringData(
                            bottomSheetBackStack,
                            currentConsultation.copy(newId = patientId),
                            onDismiss = { bottomSheetBackStack.goBack() },
                            withFlutterNavigationBack = true
                        )
                    )
                        return@launch
                }
                val taskQuestionnaireResponse =
                    withContext(Dispatchers.IO) {
                        dataRepository.getTaskQuestionnaire(templateId.orEmpty(), patientId.orEmpty())
                    }
                // Second hand-off: it runs only when a consultation matched and the questionnaire
                // lists a device whose model equals "LanvotoSber" ignoring case. This time
                // withServerCallback is true.
                if (
                    taskQuestionnaireResponse.monitoringDevices?.any {
                        it.model?.lowercase() == "LanvotoSber".lowercase()
                    } == true && currentConsultation != null
                ) {
                    if (
                        MonitoringViewModel.DialogActions.submitMonitoringData(
                            bottomSheetBackStack,
                            currentConsultation.copy(newId = patientId),
                            onDismiss = { bottomSheetBackStack.goBack() },
                            withServerCallback = true,
                            withFlutterNavigationBack = true
                        )
                    )
                        return@launch
                }
                // supervisorScope keeps a failed async child from cancelling the whole scope. The
                // first await can throw into the catch below, which can still start the fallback
                // request; under coroutineScope the fallback would be cancelled as well.
                supervisorScope {
                    // Falls back to the deprecated endpoint when the current one fails
                    val measurements: ClosedMonitoringMeasurementItem? = try {
                        val measurementsAsync = async {
                            withContext(Dispatchers.IO) {
                                dataRepository.getClosedMonitoringMeasurements(patientId.orEmpty())
                            }
                        }
                        measurementsAsync.await()
                    } catch (e: Throwable) {
                        val measurementsListAsync = async {
                            withContext(Dispatchers.IO) {
                                dataRepository.getClosedMonitoringMeasurementsDeprecated(patientId.orEmpty())
                            }
                        }
                        // The deprecated endpoint returns a list and only its first item is used;
                        // an empty list gives null, which leads to the missed-data branch.
                        measurementsListAsync.await().firstOrNull()
                    }
                    // Fresh content is written only when the measurement item exists and has at
                    // least one value. Otherwise the else branch keeps earlier content and flags
                    // the data as missed.
                    if (measurements != null && !measurements.values.isNullOrEmpty()) {
                        contentState.value = contentState.value.copy(
                            monitoringName = taskQuestionnaireResponse.name.orEmpty(),
                            time = taskQuestionnaireResponse.startDate,
                            indicators = taskQuestionnaireResponse.monitoringIndicators?.filter {
                                // Only manually entered indicators are listed; a null list becomes
                                // empty.
                                it.inputType == DeviceSource.MANUAL
                            } ?: emptyList(),
                            answers = measurements.values.mapNotNull {
                                // Values without an indicatorId are dropped. If two values share
                                // an id, toMap keeps the later one.
                                it.indicatorId?.let { id ->
                                    id to MeasurementRequest(
                                        indicatorId = id,
                                        value = it.value
                                    )
                                }
                            }.toMap(),
                            lanvotoSingleOrMiddleMeasurement =
                                if (taskQuestionnaireResponse.hasLanvoto()) {
                                    // The value text is parsed as a Double and then truncated, so
                                    // "120.7" becomes 120 and then "120". Text that does not parse
                                    // throws NumberFormatException, which reaches the outer catch
                                    // and sets uiState to Error.
                                    val systolic = measurements.values.firstOrNull {
                                        it.indicatorSubType == MeasurementType.LANVOTO_SYS
                                    }?.value?.toDouble()?.toInt().toString()
                                    val diastolic = measurements.values.firstOrNull {
                                        it.indicatorSubType == MeasurementType.LANVOTO_DIS
                                    }?.value?.toDouble()?.toInt().toString()
                                    val pulse = measurements.values.firstOrNull {
                                        it.indicatorSubType == MeasurementType.LANVOTO_PULSE
                                    }?.value?.toDouble()?.toInt().toString()
                                    LanvotoData(systolic, diastolic, pulse)
                                } else LanvotoData(),
                            lanvotoMeasurements =
                                if (taskQuestionnaireResponse.hasLanvoto()) {
                                    // The numericArray is turned into text, its brackets are
                                    // stripped and the rest is split on commas. For example, text
                                    // "[120, 125]" becomes ["120", " 125"], and the spaces are
                                    // trimmed when the pairs are built below.
                                    val systolic = measurements.values.firstOrNull {
                                        it.indicatorSubType == MeasurementType.LANVOTO_SYS
                                    }?.numericArray?.toString()
                                        ?.filter { it != '[' && it != ']' }
                                        ?.split(",") ?: emptyList()
                                    val diastolic = measurements.values.firstOrNull {
                                        it.indicatorSubType == MeasurementType.LANVOTO_DIS
                                    }?.numericArray?.toString()
                                        ?.filter { it != '[' && it != ']' }
                                        ?.split(",")
                                        ?: emptyList()
                                    val pulse = measurements.values.firstOrNull {
                                        it.indicatorSubType == MeasurementType.LANVOTO_PULSE
                                    }?.numericArray?.toString()
                                        ?.filter { it != '[' && it != ']' }
                                        ?.split(",")
                                        ?: emptyList()
                                    // Readings are paired by index, and the pulse list sets how
                                    // many are tried. An index is kept only when all three lists
                                    // have an element there; for example 3 systolic, 3 diastolic
                                    // and 2 pulse entries give 2 LanvotoData items.
                                    pulse.mapIndexedNotNull { index, _ ->
                                        val systolicItem = systolic.getOrNull(index)?.trim()
                                        val diastolicItem = diastolic.getOrNull(index)?.trim()
                                        val pulseItem = pulse.getOrNull(index)?.trim()
                                        if (systolicItem != null && diastolicItem != null && pulseItem != null) {
                                            LanvotoData(
                                                up = systolicItem,
                                                down = diastolicItem,
                                                pulse = pulseItem
                                            )
                                        } else null
                                    }
                                } else emptyList(),
                            gardarexData =
                                if (taskQuestionnaireResponse.hasGardarex()) {
                                    // The glucose value is kept as raw text, or an empty string
                                    // when no value has that subtype.
                                    measurements.values.firstOrNull {
                                        it.indicatorSubType == MeasurementType.BLOOD_GLUCOSE_LEVEL
                                    }?.value ?: ""
                                } else "",
                            dataSendingMissed = false,
                            withAnketa = taskQuestionnaireResponse.hasManualIndicator(),
                            withKtg = taskQuestionnaireResponse.hasFetalMonitor(),
                            withLanvoto = taskQuestionnaireResponse.hasLanvoto(),
                            withGardarex = taskQuestionnaireResponse.hasGardarex(),
                            withEcg = taskQuestionnaireResponse.hasEcgHolter(),
                            hasAnyDevice = taskQuestionnaireResponse.hasAnyKnownDevice()
                        )
                    } else {
                        // Only name, time and the missed flag change here. Every other field is
                        // copied from the current contentState, so results from an earlier load
                        // stay visible.
                        contentState.value = contentState.value.copy(
                            monitoringName = taskQuestionnaireResponse.name.orEmpty(),
                            time = taskQuestionnaireResponse.startDate,
                            indicators = contentState.value.indicators,
                            answers = contentState.value.answers,
                            lanvotoSingleOrMiddleMeasurement = contentState.value.lanvotoSingleOrMiddleMeasurement,
                            lanvotoMeasurements = contentState.value.lanvotoMeasurements,
                            gardarexData = contentState.value.gardarexData,
                            dataSendingMissed = true,
                            withAnketa = contentState.value.withAnketa,
                            withKtg = contentState.value.withKtg,
                            withLanvoto = contentState.value.withLanvoto,
                            withGardarex = contentState.value.withGardarex,
                            withEcg = contentState.value.withEcg,
                            hasAnyDevice = contentState.value.hasAnyDevice
                        )
                    }
                }
                // Loaded is set only after content is written. On an exception, uiState becomes
                // Error and the error goes to httpErrorHandler.
                uiState.value = ChatViewState.Loaded
            } catch (ex: Exception) {
                // Any Exception thrown in the steps above, including ones from the repository
                // calls or the parsing, ends here. The error is shown and then passed to
                // httpErrorHandler.
                uiState.value = ChatViewState.Error
                httpErrorHandler.handle(ex)
            }
        }
    }
}
