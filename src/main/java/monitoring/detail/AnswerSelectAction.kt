/*
 * Click handler that clears focus and then reports the chosen option for one indicator to onAnswer
 * as a MeasurementRequest, built from the indicator's code, type, input type and required flag.
 */
package monitoring.detail

import androidx.compose.ui.focus.FocusManager
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringAnswerOption
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator

internal class AnswerSelectAction(
    private val expandedState: FocusManager,
    private val clearInput: Boolean,
    private val option: MonitoringAnswerOption,
    private val onAnswer: (MeasurementRequest) -> Unit,
    private val indicatorCode: String,
    private val indicator: MonitoringIndicator
) : () -> Unit {

    override fun invoke() {
        expandedState.clearFocus(false)
        onAnswer(
            MeasurementRequest(
                indicatorId = indicatorCode,
                value = if (clearInput) null else option.value,
                indicatorType = indicator.indicatorType,
                collectionType = indicator.inputType,
                required = indicator.isRequired ?: false
            )
        )
    }
}
