/*
 * Lays out a measurement screen in two stages. ResultContent turns the LanvotoData into one of
 * three cards, and MeasurementResultsContent stacks headings, that card and one input per manual
 * indicator. LanvotoScreenContent wraps everything in the theme and window insets and hands its
 * data and callbacks to AlvoMexContent. Answers flow one way: each indicator input reads the
 * shared patientAnswers map and reports edits as a MeasurementRequest through onUpdateAnswer,
 * leaving storage to the caller.
 */
package app.garsalix

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextAlign
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import app.model4.LanvotoData
import app.model5.FieldType
import app.lanvoto.ResultType
import app.lanvoto.AlvoMexCard as LanvotoSuccessResult
import app.ui.ChatViewState
import app.ui.clickableWithRipple as clickableArea
import com.google.accompanist.insets.ProvideWindowInsets
import monitoring.detail.indicatorAnswerEditor
import monitoring.detail.indicatorRangeInput
import monitoring.detail.indicatorValueInput
import ui.theme.ThemedContainer
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

/**
 * Compose UI for the lanvoto screen: the measured result as stage one, then manual questionnaire
 * indicators as stage two.
 */
object LanvotoScreen {
    /**
     * Picks one of three cards from lanvotoData and cross-fades between them when the picked type
     * changes; onRetry reaches only the success card.
     */
    @Composable
    fun ResultContent(lanvotoData: LanvotoData, onRetry: () -> Unit) {
        // Overflow means a failed measurement; no value yet means the user still has to start it
        val resultType = when {
            // Overflow is checked first, so it wins even when up holds a value. For example,
            // isOverflow=false with up="  " falls to isBlank and gives PRESS_START, since
            // whitespace-only counts as blank.
            lanvotoData.isOverflow -> ResultType.ERROR
            lanvotoData.up.isBlank() -> ResultType.PRESS_START
            else -> ResultType.SUCCESS
        }

        // The lambda's own resultType shadows the outer one, so while fading each layer keeps
        // drawing the branch for its own state rather than the newest.
        Crossfade(targetState = resultType, label = "") { resultType ->
            when (resultType) {
                ResultType.ERROR -> {
                    // The column gets no padding itself; the spacers above, between and below the
                    // texts (16, 4 and 22 dp) and the texts' 16 dp horizontal padding make its
                    // inner margins.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(LocalChatColors.current.errorBackground, RoundedCornerShape(8.dp))
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = stringResource(id = R.string.lanvoto_result_error_title),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 16.sp,
                            color = LocalChatColors.current.errorTitle,
                            lineHeight = 18.sp,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = stringResource(id = R.string.lanvoto_result_error_text),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 16.sp,
                            color = LocalChatColors.current.errorText,
                            lineHeight = 20.sp,
                        )
                        Spacer(modifier = Modifier.height(22.dp))
                    }
                }
                ResultType.PRESS_START -> {
                    // Modifier order matters: background and border come before padding, so the 32
                    // dp vertical and 16 dp horizontal padding sits inside the bordered box
                    // instead of outside it.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(LocalChatColors.current.pressStartBackground, RoundedCornerShape(8.dp))
                            .border(1.dp, LocalChatColors.current.pressStartBorder, RoundedCornerShape(8.dp))
                            .padding(horizontal = 16.dp, vertical = 32.dp),
                        text = stringResource(id = R.string.lanvoto_result_press_start),
                        fontSize = 16.sp,
                        color = LocalChatColors.current.pressStartText,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                    )
                }
                else -> {
                    // Only SUCCESS reaches this branch, since the when above yields nothing but
                    // ERROR, PRESS_START or SUCCESS.
                    LanvotoSuccessResult(lanvotoData, onRetry)
                }
            }
        }
    }

    /**
     * Takes the screen's state and callbacks and maps them onto AlvoMexContent's parameter names,
     * for example onClickDelete becomes onRetry and onInstructionClick becomes onStart.
     */
    @Composable
    fun LanvotoScreenContent(
        viewState: ChatViewState,
        onBackClick: () -> Unit,
        lanvotoData: LanvotoData,
        onClickSendAnswers: () -> Unit,
        manualIndicators: List<MonitoringIndicator>,
        patientAnswers: Map<String, MeasurementRequest>,
        onClickDelete: () -> Unit,
        onInstructionClick: () -> Unit,
        enabled: Boolean,
        onUpdateAnswer: (MeasurementRequest) -> Unit
    ) {
        // Density is read here, during composition, and passed down as a plain value.
        val density = LocalDensity.current
        // Remembered so this Dp state, starting at 0.dp, survives recomposition; it is passed on
        // as sizeState.
        val keyboardVisible = remember { mutableStateOf(0.dp) }

        ThemedContainer() {
            // AlvoMexContent returns content that is invoked at once, so it renders inside
            // ProvideWindowInsets and the theme container.
            ProvideWindowInsets {
                // The title bar's back, the list, and "Готово" over its bottom; the result card's ×
                // deletes the reading.
                AlvoMexContent(
                    uiState = viewState,
                    density = density,
                    sizeState = keyboardVisible,
                    enabled = enabled,
                    onBottomButtonClick = onClickSendAnswers,
                    onBackClick = onBackClick,
                    indicators = manualIndicators,
                    measurementRequests = patientAnswers,
                    lanvotoValues = lanvotoData,
                    onRetry = onClickDelete,
                    onStart = onInstructionClick,
                    onMeasurementClick = onUpdateAnswer,
                )()
            }
        }
    }

    /**
     * Emits its items straight into the caller's layout with no container of its own. It needs a
     * parent Column, as in LanvotoScreenContent, to stack them vertically.
     */
    @Composable
    fun MeasurementResultsContent(
        manualIndicators: List<MonitoringIndicator>,
        patientAnswers: Map<String, MeasurementRequest>,
        lanvotoData: LanvotoData,
        onClickSendAnswers: () -> Unit,
        spacing: Float,
        onInstructionClick: () -> Unit,
        onUpdateAnswer: (MeasurementRequest) -> Unit,
    ) {
        // One coroutine scope, remembered across recompositions, is shared by every range and text
        // input below; focusManager goes only to radio editors.
        val coroutineScope = rememberCoroutineScope()
        val focusManager = LocalFocusManager.current

        Spacer(modifier = Modifier.height(12.dp))
        // SpaceBetween pushes the stage title to the left edge and the instruction link to the
        // right, both centred vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = R.string.lanvoto_result_first_stage),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = LocalChatColors.current.titleText,
                lineHeight = 24.sp,
            )
            // clip comes before the clickable so its ripple stays inside the rounded shape, and
            // padding comes after so the 4 dp margin is part of the tap area.
            Text(
                text = stringResource(id = R.string.lanvoto_instruction_title),
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickableArea(onInstructionClick)
                    .padding(4.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                color = LocalChatColors.current.linkText,
                lineHeight = 20.sp,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.lanvoto_result_first_stage_title),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            color = LocalChatColors.current.titleText,
            lineHeight = 20.sp,
        )
        Spacer(modifier = Modifier.height(16.dp))

        // The success result's × calls the caller's retry.
        ResultContent(
            lanvotoData = lanvotoData,
            onRetry = onClickSendAnswers
        )
        // The two spacers add up to 40 dp between the result card and the second stage heading.
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.lanvoto_result_second_stage),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = LocalChatColors.current.titleText,
            lineHeight = 24.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.lanvoto_result_second_stage_title),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            color = LocalChatColors.current.titleText,
            lineHeight = 20.sp,
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Indicators are emitted in list order, each as the input that matches its
        // oldIndicatorType. Types other than RADIO, RANGE and TEXT render nothing, so an empty or
        // unmatched list leaves the second stage with headings only.
        manualIndicators.forEach { indicator ->
            when (indicator.oldIndicatorType) {
                FieldType.RADIO -> {
                    // Every input gets the same patientAnswers map to show current answers and
                    // sends changes back through onUpdateAnswer.
                    indicatorAnswerEditor(
                        patientAnswers = patientAnswers,
                        updateAnswer = onUpdateAnswer,
                        indicator = indicator,
                        focusManager = focusManager,
                    )
                }
                // Range inputs, like text inputs, get the coroutine scope instead of the focus
                // manager.
                FieldType.RANGE -> {
                    indicatorRangeInput(
                        patientAnswers = patientAnswers,
                        indicator = indicator,
                        coroutineScope = coroutineScope,
                        updateAnswer = onUpdateAnswer
                    )

                }
                FieldType.TEXT -> {
                    indicatorValueInput(
                        patientAnswers = patientAnswers,
                        monitoringIndicator = indicator,
                        coroutineScope = coroutineScope,
                        updateAnswer = onUpdateAnswer,
                    )
                }
                else -> {}
            }
        }

        // The trailing gap comes from the caller; spacing is a Float turned into dp, so 80f gives
        // an 80 dp spacer.
        Spacer(modifier = Modifier.height(spacing.dp))
    }
}
