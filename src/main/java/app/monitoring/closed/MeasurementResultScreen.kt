/*
 * Composables that draw the result of a closed monitoring session from a
 * ClosedMonitoringOverviewScreenData value. renderScreenContent passes that state and the screen
 * callbacks to InstructionContent inside ThemedContainer. renderMeasurementContent lays out the
 * body: an optional date and time row, then either a missed-data placeholder or a scrolling
 * column. That column holds at most one device section, chosen by flags, and then a questionnaire
 * that renderIndicators draws one indicator at a time against the answers map.
 */
package app.monitoring.closed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.LanvotoData
import app.model5.FieldType
import app.result.GardarexResult
import ui.theme.ThemedContainer
import app.theme.ChatTheme
import app.lanvoto.AlvoMexCard
import app.ui.ChatViewState
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.ui.theme.component.showExaminationClosedMessage
import ru.lordavel.lanrovex.ui.theme.component.showIndicatorAnswers
import ru.lordavel.lanrovex.ui.theme.component.showIndicatorHeader
import ru.lordavel.lanrovex.ui.theme.component.showMissedExaminationMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Draws indicators in list order, passing each one the whole answers map so that the called
 * component can find its own answer.
 */
@Composable
fun renderIndicators(
    indicators: List<MonitoringIndicator>,
    answers: Map<String, MeasurementRequest>,
) {
    for (indicator in indicators) {
        // Each indicator is dispatched by its oldIndicatorType. TEXT and RANGE share the header
        // view, and RADIO gets the answer view. Any other type reaches the else branch and draws
        // nothing, so that indicator does not appear on screen.
        when (indicator.oldIndicatorType) {
            FieldType.TEXT, FieldType.RANGE -> showIndicatorHeader(answers, indicator)
            FieldType.RADIO -> showIndicatorAnswers(answers, indicator)
            else -> Unit
        }
    }
}

/**
 * Wraps InstructionContent in the themed container and renames the callbacks on the way through.
 * onAction becomes onConfirm, goBack becomes onDismiss, retry becomes onRetry and goToLanvoto
 * becomes onHelp.
 */
@Composable
fun renderScreenContent(
    chatViewState: ChatViewState,
    data: ClosedMonitoringOverviewScreenData,
    goToLanvoto: () -> Unit,
    goBack: () -> Unit,
    retry: () -> Unit,
    onAction: () -> Unit,
    hasMultipleEntries: Boolean,
) {
    ThemedContainer {
        // Back is shown only when the sheet has an entry to go back to.
        InstructionContent(
            state = data,
            enabled = hasMultipleEntries,
            onConfirm = onAction,
            onDismiss = goBack,
            modifier = chatViewState,
            onRetry = retry,
            onHelp = goToLanvoto,
        )
    }
}

/**
 * The heading always comes from a string resource. The title argument is not shown as the heading;
 * it is passed to GardarexResult as its result.
 */
@Composable
fun renderGardarexSection(title: String) {
    Text(
        text = stringResource(R.string.gardarex_examination_title),
        modifier = Modifier.fillMaxWidth(1f),
        color = ChatTheme.LocalChatColors.current.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    )
    Spacer(Modifier.height(16.dp))
    GardarexResult(result = title)
}

/**
 * Takes no data. It draws a fixed heading and then the closed-examination message.
 */
@Composable
fun renderKtgSection() {
    Text(
        text = stringResource(R.string.ktg_examination_title),
        modifier = Modifier.fillMaxWidth(1f),
        color = ChatTheme.LocalChatColors.current.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    )
    Spacer(Modifier.height(16.dp))
    showExaminationClosedMessage()
}

/**
 * Draws two rounded chips side by side, each an icon plus text formatted from the same Date. For
 * example, a time of 14:07 on 5 March shows "05 March" and "14:07".
 */
@Composable
fun renderDateTime(time: Date) {
    // Both formatters are remembered across recompositions, so Locale.getDefault() is read once.
    // "dd MMMM" gives the day and full month name, e.g. "05 March"; "HH:mm" is a 24-hour clock.
    val dateFormatter = remember { SimpleDateFormat("dd MMMM", Locale.getDefault()) }
    val timeFormatter = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val colors = ChatTheme.LocalChatColors.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(colors.secondaryBackground),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // read only the text next to it.
            Image(
                painter = painterResource(R.drawable.ic_monitoring_date),
                contentDescription = null,
                modifier = Modifier.padding(start = 8.dp).size(16.dp),
                colorFilter = ColorFilter.tint(colors.iconTint),
            )
            // The date text may wrap onto two lines when the month name is long. The time text
            // below has no line limit.
            Text(
                text = dateFormatter.format(time),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = colors.textPrimary,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
            )
        }
        Spacer(Modifier.width(8.dp))
        Row(
            modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(colors.secondaryBackground),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_monitoring_time),
                contentDescription = null,
                modifier = Modifier.padding(start = 8.dp).size(16.dp),
                colorFilter = ColorFilter.tint(colors.iconTint),
            )
            Text(
                text = timeFormatter.format(time),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = colors.textPrimary,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Draws the lanvoto heading and, only when showMid is true, a row with the average label and a
 * link that opens all measurements. The card is drawn after that either way.
 */
@Composable
fun renderLanvotoFirstStage(
    showMid: Boolean,
    onAllMeasurementsClick: () -> Unit,
    data: LanvotoData,
) {
    val colors = ChatTheme.LocalChatColors.current
    Text(
        text = stringResource(R.string.lanvoto_result_first_stage_title),
        modifier = Modifier.fillMaxWidth(1f),
        color = colors.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    )
    Spacer(Modifier.height(16.dp))
    if (showMid) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.lanvoto_mid_value),
                color = colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
            // clip comes before clickableWithRipple, so the ripple keeps to the rounded corners.
            // padding comes after it, so the 4 dp margin is also part of the tap area.
            Text(
                text = stringResource(R.string.lanvoto_all_measurements),
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickableWithRipple(onAllMeasurementsClick)
                    .padding(4.dp),
                color = colors.accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )
        }
        Spacer(Modifier.height(8.dp))
    }
    // The card is drawn whether or not the average row is shown, so a single measurement appears
    // as a card with no header row.
    AlvoMexCard(data, null)
}

/**
 * Builds the body with 16 dp side padding. The date row comes first, then either the missed-data
 * placeholder or the scrolling section and questionnaire.
 */
@Composable
fun renderMeasurementContent(
    state: ClosedMonitoringOverviewScreenData,
    onAction: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 16.dp)) {
        Spacer(Modifier.height(16.dp))
        val time = state.time
        // When time is null, the date row and the spacer after it are both skipped, so the content
        // starts right after the top spacer.
        if (time != null) {
            renderDateTime(time)
            Spacer(Modifier.height(16.dp))
        }

        // When dataSendingMissed is true, only the placeholder is shown. No device section and no
        // questionnaire are rendered on that path.
        if (state.dataSendingMissed) {
            showMissedExaminationMessage()
        } else {
            // Only this inner column scrolls, so the date row above it stays in place while the
            // sections and questionnaire scroll.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // The flags are checked in order: lanvoto, then gardarex, then KTG. If several are
                // true, only the first one is drawn. If none is, the branch is empty.
                if (state.withLanvoto) {
                    // The average row appears only when there is more than one measurement. With
                    // three measurements it is shown and the link calls onAction; with one
                    // measurement only the card is drawn.
                    renderLanvotoFirstStage(
                        state.lanvotoMeasurements.size > 1,
                        onAction,
                        state.lanvotoSingleOrMiddleMeasurement,
                    )
                } else if (state.withGardarex) {
                    renderGardarexSection(title = state.gardarexData)
                } else if (state.withKtg) {
                    renderKtgSection()
                }

                val indicatorsList = state.indicators
                // With an empty indicator list, the questionnaire heading and its spacers are left
                // out as well, not just the rows.
                if (indicatorsList.isNotEmpty()) {
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = stringResource(R.string.lanvoto_medical_anketa),
                        color = ChatTheme.LocalChatColors.current.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(10.dp))
                    renderIndicators(indicatorsList, state.answers)
                }
            }
        }
    }
}
