/*
 * Composables that draw a measurement result screen. ResultStatus turns a LanvotoData into one of
 * three states (error card, start prompt, or a card with pressure and pulse values) and crossfades
 * between them. LanvotoScreen keeps an Int state whose value, converted from pixels to dp plus
 * 16dp, becomes a spacing handed to AlvoMexScreen together with the state itself. Instructions
 * stacks a link, a heading, ResultStatus and a trailing gap sized by its spacing argument.
 */
package app.dalnotro

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import app.ui.clickableWithRipple as clickableArea
import ru.lordavel.lanrovex.R
import app.ui.ScreenSurface as ScreenFrame
import ui.theme.ThemedContainer
import app.model4.LanvotoData
import app.lanvoto.ResultType

/**
 * The state is chosen in a fixed order: isOverflow wins even when up is filled, then a blank up
 * (empty or whitespace only) gives the start prompt, and anything else counts as success. For
 * example, up "120" with isOverflow false gives SUCCESS.
 */
@Composable
fun ResultStatus(lanvotoData: LanvotoData) {
    val type: ResultType =
        if (lanvotoData.isOverflow) ResultType.ERROR
        else if (lanvotoData.up.isBlank()) ResultType.PRESS_START
        else ResultType.SUCCESS

    // The fade runs only when the ResultType changes; new numbers within the success state just
    // recompose PressureResults. The else branch covers SUCCESS and any other ResultType value.
    Crossfade(type) { resultType ->
        when (resultType) {
            ResultType.ERROR -> {
                // The spacers give 16dp above the title, 4dp between the texts and 22dp below,
                // while each text gets its own 16dp horizontal padding inside the shared error
                // background.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(LocalChatColors.current.errorBackground, RoundedCornerShape(8.dp))
                ) {
                    Spacer(Modifier.height(16.dp))
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = stringResource(R.string.lanvoto_result_error_title),
                        color = LocalChatColors.current.errorTitle,
                        fontSize = 16.sp,
                        lineHeight = 18.sp
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = stringResource(R.string.lanvoto_result_error_text),
                        color = LocalChatColors.current.secondaryText,
                        fontSize = 16.sp,
                        lineHeight = 20.sp
                    )
                    Spacer(Modifier.height(22.dp))
                }
            }

            ResultType.PRESS_START -> {
                // Padding comes after background and border, so the 32dp vertical and 16dp
                // horizontal space lies inside the rounded frame and not around it.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(LocalChatColors.current.pressStartBackground, RoundedCornerShape(8.dp))
                        .border(1.dp, LocalChatColors.current.pressStartBorder, RoundedCornerShape(8.dp))
                        .padding(horizontal = 16.dp, vertical = 32.dp),
                    text = stringResource(R.string.lanvoto_result_press_start),
                    color = LocalChatColors.current.pressStartText,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            }

            else -> PressureResults(lanvotoData)
        }
    }
}

@Composable
fun LanvotoScreen(
    onBackClick: () -> Unit,
    lanvotoData: LanvotoData,
    onClickSendAnswers: () -> Unit,
    onInstructionClick: () -> Unit,
    enabled: Boolean
) {
    // Density is needed to turn the stored pixel count into dp for spacing.
    val density = LocalDensity.current
    // The state starts at 0, so spacing starts at 16dp. With 48 px at density 2, spacing becomes
    // 24dp + 16dp = 40dp. It is recomputed only when this value changes.
    var value = remember { mutableStateOf(0) }

    // Measured pixel height converted to dp, plus a fixed 16dp gap
    val spacing = remember(value.value) { density.run { value.value.toDp() } + 16.dp }

    ThemedContainer {
        ScreenFrame {
            // The state object itself is passed as valueState, so a write to it through
            // AlvoMexScreen changes spacing on the next recomposition. onClickSendAnswers maps to
            // onNext and onInstructionClick to onRetry.
            AlvoMexScreen(
                spacing = spacing,
                valueState = value,
                onBack = onBackClick,
                onNext = onClickSendAnswers,
                onRetry = onInstructionClick,
                result = lanvotoData,
                enabled = enabled
            )
        }
    }
}


/**
 * This has no wrapping layout of its own, so its items stack vertically only when the caller
 * places them in a vertical layout.
 */
@Composable
fun Instructions(lanvotoData: LanvotoData, spacing: Float, onClick: () -> Unit) {
    Spacer(Modifier.height(12.dp))

    // Arrangement.End pushes the instruction link to the right edge of the full-width row.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clip comes before clickableArea, so whatever it draws stays inside the rounded
        // shape. The padding comes after it, so the 4dp padding is part of the touch area.
        Text(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickableArea(onClick)
                .padding(4.dp),
            text = stringResource(R.string.lanvoto_instruction_title),
            color = LocalChatColors.current.linkText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp
        )
    }
    Spacer(Modifier.height(4.dp))
    Text(
        text = stringResource(R.string.lanvoto_result_first_stage_title),
        color = LocalChatColors.current.hintText,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp
    )

    Spacer(Modifier.height(16.dp))

    ResultStatus(lanvotoData)

    Spacer(Modifier.height(8.dp))

    // spacing is read as a dp count, so 40f leaves 40dp of empty room below the status, after the
    // fixed 8dp spacer.
    Spacer(Modifier.height(spacing.dp))
}

/**
 * lanvotoData may be null; then both values show as empty text and the pressure line shows only
 * "/".
 */
@Composable
fun PressureResults(lanvotoData: LanvotoData?) {
    // The 10dp bottom padding sits inside the card background, below both columns.
    Box(
        Modifier
            .fillMaxWidth()
            .background(LocalChatColors.current.cardBackground, RoundedCornerShape(16.dp))
            .padding(bottom = 10.dp)
    ) {
        // SpaceBetween puts the pressure column at the left and the pulse column at the right,
        // each kept 16dp from the card edges.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(Modifier.padding(top = 16.dp)) {
                Text(
                    text = stringResource(R.string.lanvoto_result_pressure),
                    color = LocalChatColors.current.secondaryText,
                    fontSize = 12.sp
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The upper value is drawn at 48sp, and the lower value follows at 24sp after
                    // a slash. For example, up "120" and down "80" show as "120" and "/80" above
                    // the unit label.
                    Text(
                        text = lanvotoData?.up ?: "",
                        color = LocalChatColors.current.textPrimary,
                        fontSize = 48.sp
                    )

                    Spacer(Modifier.width(2.dp))

                    Column(verticalArrangement = Arrangement.SpaceBetween) {
                        Text(
                            text = "/" + (lanvotoData?.down ?: ""),
                            color = LocalChatColors.current.textPrimary,
                            fontSize = 24.sp
                        )
                        Text(
                            text = stringResource(R.string.lanvoto_result_mmhg),
                            color = LocalChatColors.current.hintText,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            Column {
                // The 16dp top padding here matches the padding on the pressure column, so both
                // labels start at the same height.
                Text(
                    text = stringResource(R.string.lanvoto_result_pulse),
                    color = LocalChatColors.current.secondaryText,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 16.dp)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = lanvotoData?.pulse ?: "",
                        color = LocalChatColors.current.textPrimary,
                        fontSize = 48.sp
                    )

                    Spacer(Modifier.width(2.dp))

                    Column(verticalArrangement = Arrangement.SpaceBetween) {
                        // Empty line keeps the unit label aligned with the pressure column
                        Text(
                            text = "",
                            fontSize = 24.sp
                        )
                        // Because of the empty 24sp line above it, this unit label sits level with
                        // the pressure unit label.
                        Text(
                            text = stringResource(R.string.lanvoto_result_bpm),
                            color = LocalChatColors.current.hintText,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}
