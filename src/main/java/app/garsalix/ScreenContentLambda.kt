/*
 * Holds the indicators, answers, result data, callbacks and spacing, and when invoked as a
 * composable draws LanvotoScreen.MeasurementResultsContent with them. invoke renames on the way:
 * onBackClick becomes onClickSendAnswers, which reaches ResultContent as onRetry, and
 * onClickDelete becomes onInstructionClick.
 */
package app.garsalix

import androidx.compose.runtime.Composable
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import app.model4.LanvotoData

class ScreenContentLambda(
    indicators: List<MonitoringIndicator>,
    answers: Map<String, MeasurementRequest>,
    lanvotoData: LanvotoData,
    onBackClick: () -> Unit,
    spacing: Float,
    onClickDelete: () -> Unit,
    onUpdateAnswer: (MeasurementRequest) -> Unit
) {
    /**
     * Each constructor argument is kept as a property so invoke can read it on every
     * recomposition.
     */
    val indicators = indicators
    val answers = answers
    val lanvotoData = lanvotoData
    val onBackClick = onBackClick
    val spacing = spacing
    val onClickDelete = onClickDelete
    val onUpdateAnswer = onUpdateAnswer

    @Composable
    operator fun invoke() {
        LanvotoScreen.MeasurementResultsContent(
            manualIndicators = indicators,
            patientAnswers = answers,
            lanvotoData = lanvotoData,
            onClickSendAnswers = onBackClick,
            spacing = spacing,
            onInstructionClick = onClickDelete,
            onUpdateAnswer = onUpdateAnswer
        )
    }
}
