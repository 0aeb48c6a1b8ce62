/*
 * Renders the monitoring questionnaire screen: a titled header, then a centered spinner while
 * status is Loading, or else a scrolling form of indicator inputs ending in a send button. The
 * caller owns all state. answers maps indicator keys to their current MeasurementRequest, each
 * input reports edits through onAnswerChanged, and onSend submits. The close-examination dialog is
 * shown whenever showCloseDialog is true, with confirm and dismiss passed back to the caller.
 */
package monitoring.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model5.FieldType
import app.theme.LocalChatColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.ui.theme.component.showCloseExaminationDialog
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
fun MonitoringDetailContent(
    showCloseDialog: Boolean,
    onConfirmClose: () -> Unit,
    onDismissClose: () -> Unit,
    onProvisionClick: () -> Unit,
    status: ChatViewState,
    indicators: List<MonitoringIndicator>,
    sendEnabled: Boolean,
    answers: Map<String, MeasurementRequest>,
    onAnswerChanged: (MeasurementRequest) -> Unit,
    onSend: () -> Unit
) {
    // This scope is handed to the text and range inputs; the radio editor gets the focus manager
    // instead.
    val scope = rememberCoroutineScope()
    // Despite its name this is the focus manager. It is shared with the radio editor and used by
    // the send button.
    val keyboardController = LocalFocusManager.current
    val currentColors = LocalChatColors.current

    val modifier = Modifier
        .fillMaxSize()
        .background(currentColors.background)
        .composed { LoadingShimmerModifier(this) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's close action is wired to onProvisionClick.
        TitledSection(
            title = stringResource(id = R.string.monitoring_indicators_provision),
            onCloseClick = onProvisionClick,
            backgroundColor = currentColors.background
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Only Loading replaces the form. Every other ChatViewState shows the form, even when
        // indicators is empty.
        if (status == ChatViewState.Loading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = currentColors.primary)
            }
        } else {
            // weight(1f) gives the form all the height left below the header and spacer, and
            // scrolling happens within that height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(id = R.string.monitoring_check_anketa),
                    color = currentColors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Inputs are chosen by oldIndicatorType. TEXT gets a value input, RADIO an answer
                // editor and RANGE a range input. Indicators of any other type are skipped and
                // render nothing.
                indicators.forEach { indicator ->
                    when (indicator.oldIndicatorType) {
                        FieldType.TEXT -> indicatorValueInput(answers, indicator, scope, onAnswerChanged)
                        FieldType.RADIO -> indicatorAnswerEditor(
                            patientAnswers = answers,
                            updateAnswer = onAnswerChanged,
                            indicator = indicator,
                            focusManager = keyboardController
                        )
                        FieldType.RANGE -> indicatorRangeInput(answers, indicator, scope, onAnswerChanged)
                        else -> Unit
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // The button is disabled while sendEnabled is false. On click, focus is cleared
                // before onSend, so a field still being edited gives up focus before the answers
                // are submitted.
                ActionButton(
                    title = stringResource(id = R.string.monitoring_send),
                    backgroundColor = currentColors.primary,
                    textColor = currentColors.background,
                    modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth(),
                    contentPadding = PaddingValues(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
                    enabled = sendEnabled,
                    onClick = {
                        keyboardController.clearFocus()
                        onSend()
                    }
                )
            }
        }
    }

    // The dialog is composed outside the column, so it appears in both the loading and the form
    // states.
    if (showCloseDialog) {
        showCloseExaminationDialog(
            onCloseClick = onConfirmClose,
            onCancelDialogClick = onDismissClose,
            titleRes = R.string.monitoring_alert_close_examination_title,
            textRes = R.string.monitoring_alert_close_examination_text,
        )
    }
}
