/*
 * Builds a Compose screen where the user enters three readings, each an upper and lower value plus
 * a pulse value, then fills in a list of monitoring indicators before sending. LanvotoScreen puts
 * a titled scrolling column together: LanvotoStagesContent first, then a progress spinner or the
 * send button. The button's measured height is sent back as blank space at the end of the content,
 * and that height is the only state the screen holds. LanvotoStagesContent shows headings, three
 * LanvotoStageItem slots and one input per indicator. Each slot picks a result type and crossfades
 * an AlvoMexCard. Edited answers leave through onUpdateAnswer, and deletions leave through
 * onClickDelete with the slot index.
 */
package app.lanvoto

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTheme
import app.theme.LocalChatColors
import app.model4.LanvotoData
import app.ui.ChatViewState
import app.ui.clickableWithRipple as clickableItem
import app.model5.FieldType
import monitoring.detail.indicatorAnswerEditor as RadioIndicatorField
import monitoring.detail.indicatorRangeInput as RangeIndicatorField
import monitoring.detail.indicatorValueInput as TextIndicatorField
import androidx.compose.foundation.layout.PaddingValues
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.ui.theme.component.LoadingSpinner as DotProgress

@Composable
fun LanvotoScreen(
    viewState: ChatViewState,
    onBackClick: () -> Unit,
    lanvotoData: List<LanvotoData>,
    onClickSendAnswers: () -> Unit,
    manualIndicators: List<MonitoringIndicator>,
    patientAnswers: Map<String, MeasurementRequest>,
    onClickDelete: (Int) -> Unit,
    onInstructionClick: () -> Unit,
    isEnabled: Boolean,
    onUpdateAnswer: (MeasurementRequest) -> Unit
) {
    // Density converts the button's pixel height into dp inside the onGloballyPositioned callback
    // below.
    val density = LocalDensity.current
    // Measured height of the send button, used as bottom spacing of the content
    val buttonHeight = remember { mutableStateOf(0.dp) }

    ui.theme.ThemedContainer {
        ui.theme.ThemedContent {
            // Created outside the column and remembered, so the scroll position survives
            // recomposition when readings or answers change.
            val scrollState = rememberScrollState()
            SimpleScreen(
                title = stringResource(R.string.lanvoto_screen_title),
                onBack = onBackClick
            ) { padding ->

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(scrollState)
                ) {

                    // spacing gets the raw Float of the measured Dp, so a button measured at 48.dp
                    // arrives as 48f. It is 0f until the button has been laid out once.
                    LanvotoStagesContent(
                        manualIndicators = manualIndicators,
                        patientAnswers = patientAnswers,
                        lanvotoData = lanvotoData,
                        onClickDelete = onClickDelete,
                        spacing = buttonHeight.value.value,
                        onInstructionClick = onInstructionClick,
                        onUpdateAnswer = onUpdateAnswer
                    )


                    // While isEnabled is false the spinner replaces the button. The button is then
                    // not laid out, so buttonHeight keeps its last measured value, or 0.dp if it
                    // was never shown.
                    if (!isEnabled) {
                        DotProgress(modifier = Modifier.wrapContentSize())
                    } else {
                        val sendMessage = stringResource(R.string.lanvoto_result_send_measures)
                        // On every layout, onGloballyPositioned stores the button height in dp.
                        // Writing that state recomposes LanvotoStagesContent with new spacing. For
                        // example, 144 px at density 3 becomes 48.dp, so a 48.dp spacer comes
                        // after the indicators.
                        androidx.compose.material.Button(
                            onClick = {
                                onClickSendAnswers()
                            },
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .onGloballyPositioned { coordinates ->
                                    buttonHeight.value = with(density) { coordinates.size.height.toDp() }
                                },
                            colors = androidx.compose.material.ButtonDefaults.buttonColors(
                                backgroundColor = LocalChatColors.current.buttonBackground,
                                contentColor = LocalChatColors.current.buttonContent,

                                ),
                            shape = RoundedCornerShape(8.dp),
                        ) {
                            Text(
                                text = sendMessage,
                                color = LocalChatColors.current.buttonText,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 16.sp,
                            )
                        }

                    }

                }}

        }
    }
}

@Composable
fun LanvotoStagesContent(
    manualIndicators: List<MonitoringIndicator>,
    patientAnswers: Map<String, MeasurementRequest>,
    lanvotoData: List<LanvotoData>,
    onClickDelete: (Int) -> Unit,
    spacing: Float,
    onInstructionClick: () -> Unit,
    onUpdateAnswer: (MeasurementRequest) -> Unit
) {
    // Scope tied to this composition and passed to the text and range indicator inputs, so any
    // work they launch is cancelled when the content leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Passed only to the radio editor. The text and range inputs do not receive it.
    val focusManager = LocalFocusManager.current

    Spacer(modifier = Modifier.height(12.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.lanvoto_result_first_stage),
            color = LocalChatColors.current.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp
        )

        // The modifier order matters. clip comes before the click handler so the ripple is
        // rounded. padding comes after it, so the 4.dp margin is part of the tappable area.
        Text(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickableItem(onInstructionClick)
                .padding(4.dp),
            color = LocalChatColors.current.link,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
            text = stringResource(R.string.lanvoto_instruction_title),
        )
    }

    Spacer(modifier = Modifier.height(4.dp))

    Text(
        text = stringResource(R.string.lanvoto_result_first_stage_title),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
        color = LocalChatColors.current.textPrimary
    )
    Spacer(modifier = Modifier.height(16.dp))

    // Always exactly three slots with indices 0 to 2, whatever the size of lanvotoData. Entries
    // past index 2 are never shown, and missing ones show as empty cards.
    repeat(3) { index ->
        LanvotoStageItem(
            index,
            lanvotoData,
            onClickDelete,
        )
        Spacer(modifier = Modifier.height(8.dp))
    }

    Spacer(modifier = Modifier.height(32.dp))
    Text(
        text = stringResource(R.string.lanvoto_result_second_stage),
        color = LocalChatColors.current.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.lanvoto_result_second_stage_title),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
        color = LocalChatColors.current.textPrimary
    )

    Spacer(modifier = Modifier.height(16.dp))

    // Inputs are drawn in list order and chosen by oldIndicatorType. Any type other than RADIO,
    // TEXT or RANGE falls to the else branch and draws nothing.
    manualIndicators.forEach { indicator ->
        when (indicator.oldIndicatorType) {
            FieldType.RADIO -> {
                // The radio editor is called with named arguments and also gets the focus manager.
                // The other two inputs take positional arguments in the order answers, indicator,
                // scope, callback.
                RadioIndicatorField(
                    patientAnswers = patientAnswers,
                    updateAnswer = onUpdateAnswer,
                    indicator = indicator,
                    focusManager = focusManager
                )
            }

            FieldType.TEXT -> {
                TextIndicatorField(
                    patientAnswers,
                    indicator,
                    coroutineScope,
                    onUpdateAnswer
                )
            }

            FieldType.RANGE -> {
                RangeIndicatorField(
                    patientAnswers,
                    indicator,
                    coroutineScope,
                    onUpdateAnswer
                )
            }

            else -> {}
        }
    }

    // Blank space equal to the measured send button height, added after the last indicator input
    // and before the button in the same scrolling column.
    Spacer(modifier = Modifier.height(spacing.dp))
}

@Composable
fun LanvotoStageItem(
    index: Int,
    lanvotoData: List<LanvotoData>,
    onDelete: (Int) -> Unit
) {
    // Keyed only on lanvotoData, since index is fixed for each call site. getOrNull returns null
    // for a slot past the end of the list.
    val data = remember(lanvotoData) { lanvotoData.getOrNull(index) }
    // True only when the previous slot holds a reading whose isOverflow is false. A missing
    // previous reading and an overflowed one both give false.
    val isPreviousOverflow = remember(lanvotoData) {
        lanvotoData.getOrNull(index - 1)?.isOverflow == false
    }

    // Example with one normal reading: slot 0 is SUCCESS. Slot 1 has no data and a previous
    // reading that did not overflow, so it is PRESS_START. Slot 2 has no previous reading, so it
    // is EMPTY. If that single reading had overflowed instead, slot 0 is ERROR and slot 1 is
    // EMPTY.
    val resultType = remember(lanvotoData) {
        when {
            data == null && (index == 0 || isPreviousOverflow) -> ResultType.PRESS_START
            data == null -> ResultType.EMPTY
            data.isOverflow -> ResultType.ERROR
            else -> ResultType.SUCCESS
        }
    }

    // The fade runs when resultType changes. The lambda ignores its state argument and AlvoMexCard
    // receives only data and onClick, so PRESS_START and EMPTY draw the same empty card.
    Crossfade(targetState = resultType, label = "") {
        AlvoMexCard(
            data = data,
            onClick = if (data != null) {
                { onDelete(index) }
            } else {
                // A null onClick hides the close button, so only a slot that holds a reading can
                // be deleted. The delete call reports that slot's index.
                null
            }
        )
    }
}

@Composable
fun AlvoMexCard(
    data: LanvotoData?,
    onClick: (() -> Unit)?
) {
    // Null data draws empty strings in place of the values, so an empty slot keeps the same size
    // and layout as a filled one.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ChatTheme.colors.cardBackground, RoundedCornerShape(16.dp))
            .padding(bottom = 10.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(modifier = Modifier.padding(top = 16.dp)) {
                Text(
                    text = stringResource(R.string.lanvoto_result_pressure),
                    fontSize = 12.sp,
                    color = ChatTheme.colors.textSecondary
                )

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = data?.up ?: "",
                        fontSize = 48.sp,
                        color = ChatTheme.colors.textValue
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Column(verticalArrangement = Arrangement.SpaceBetween) {
                        // With no data this shows just "/". The unit label stays below it, so the
                        // column height does not change.
                        Text(
                            text = "/${data?.down ?: ""}",
                            fontSize = 24.sp,
                            color = ChatTheme.colors.textValue
                        )
                        Text(
                            text = stringResource(R.string.lanvoto_result_mmhg),
                            fontSize = 12.sp,
                            color = ChatTheme.colors.textPrimary
                        )
                    }
                }
            }

            Column {
                Text(
                    text = stringResource(R.string.lanvoto_result_pulse),
                    modifier = Modifier.padding(top = 16.dp),
                    fontSize = 12.sp,
                    color = ChatTheme.colors.textSecondary
                )
                // Mirrors the pressure row's structure: a large value, then a two-line column with
                // an empty first line and the unit below it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = data?.pulse ?: "",
                        fontSize = 48.sp,
                        color = ChatTheme.colors.textValue
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Column(verticalArrangement = Arrangement.SpaceBetween) {
                        // Empty line keeps the unit aligned with the pressure block
                        Text(
                            text = "",
                            fontSize = 24.sp
                        )
                        Text(
                            text = stringResource(R.string.lanvoto_result_bpm),
                            fontSize = 12.sp,
                            color = ChatTheme.colors.textPrimary
                        )
                    }
                }
            }
        }

        // Drawn only when a delete action is supplied. It is a child of the outer Box, so it
        // overlays the row rather than taking space in it.
        if (onClick != null) {
            Spacer(modifier = Modifier.height(16.dp))
            // align(TopEnd) pins the button to the card's top-right corner. clip comes before the
            // click handler so the ripple is circular, and the inner 8.dp padding widens the touch
            // target around the icon.
            Box(
                modifier = Modifier
                    .padding(top = 4.dp, end = 4.dp)
                    .clip(CircleShape)
                    .clickableItem(onClick)
                    .padding(8.dp)
                    .align(Alignment.TopEnd),
                contentAlignment = Alignment.Center
            ) {
                // The icon is tinted with the theme's iconTint colour. The null content
                // description leaves it without a spoken label.
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(ChatTheme.colors.iconTint)
                )
            }
        }
    }
}

/**
 * A screen with a title bar and a back button over its content.
 */
@Composable
private fun SimpleScreen(title: String, onBack: () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    // Fills the screen with the theme background. The title section comes first in the column, and
    // the caller's content sits below it.
    Column(modifier = Modifier.fillMaxSize().background(LocalChatColors.current.background)) {
        TitledSection(title = title, enabled = true, onBackClick = onBack, backgroundColor = LocalChatColors.current.background)
        // The content always receives zero padding, so the padding(padding) modifier in
        // LanvotoScreen adds no inset.
        content(PaddingValues())
    }
}
