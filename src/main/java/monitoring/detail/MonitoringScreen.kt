/*
 * Renders the questionnaire of a monitoring screen and three editors for single indicators:
 * tappable answer chips, a numeric field limited to a range, and a free-text field. Each editor
 * finds its current answer by matching indicatorId among the values of patientAnswers, and reports
 * every change by building a new MeasurementRequest and passing it to its callback. The fields are
 * controlled: they show only what the caller's map holds. A change therefore appears only after
 * the caller stores it and recomposes, and input that is rejected leaves the text as it was. The
 * numeric field sends each keystroke through filterNumberInput and clamps the stored value with
 * fitToRange when it loses focus, using bounds formatted by formatFloat.
 */
package monitoring.detail

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import app.theme.LocalChatTypography
import app.ui.ChatViewState
import app.ui.clickableWithRipple
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.SizeMode
import com.google.accompanist.insets.ProvideWindowInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.R
import ui.theme.ThemedContainer

// Marker returned by the input filter when the field was cleared and the answer must be removed.
private const val DELETE_INDICATOR = "delete_indicator"

/**
 * Wraps the detail content in the app theme and window insets, and passes all state and callbacks
 * straight through without changing them.
 */
@Composable
fun monitoringScreen(
    patientAnswers: Map<String, MeasurementRequest>,
    viewState: ChatViewState,
    manualIndicators: List<MonitoringIndicator>,
    onCloseClick: () -> Unit,
    closeScreen: () -> Unit,
    onClickSend: () -> Unit,
    addAnswer: (MeasurementRequest) -> Unit,
    sendEnabled: Boolean,
    closeDialogOnCancelClick: () -> Unit,
    showCloseDialog: Boolean
) =
    ThemedContainer {
        // Makes window insets available to the content below, so the layout can react to system
        // bars and the keyboard.
        ProvideWindowInsets {
            // The parameter names change on the way down: onCloseClick becomes onProvisionClick,
            // closeScreen becomes onConfirmClose and closeDialogOnCancelClick becomes
            // onDismissClose.
            MonitoringDetailContent(
                indicators = manualIndicators,
                answers = patientAnswers,
                onConfirmClose = closeScreen,
                onDismissClose = closeDialogOnCancelClick,
                onProvisionClick = onCloseClick,
                onSend = onClickSend,
                onAnswerChanged = addAnswer,
                status = viewState,
                showCloseDialog = showCloseDialog,
                sendEnabled = sendEnabled
            )
        }
    }


/**
 * Shows the indicator's name and one chip per answer option. Tapping a chip stores that option's
 * value as the answer for the indicator.
 */
@Composable
fun indicatorAnswerEditor(
    modifier: Modifier = Modifier,
    patientAnswers: Map<String, MeasurementRequest>,
    updateAnswer: (MeasurementRequest) -> Unit,
    indicator: MonitoringIndicator,
    focusManager: FocusManager,
) {

    val id = indicator.id.orEmpty()
    // If several stored answers carry this indicatorId, the first one found in the map's iteration
    // order is used.
    val answerId = patientAnswers.values.find { it.indicatorId == id }
    val answer = answerId?.value.orEmpty()
    val question = indicator.name.orEmpty()
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 12.dp)
    ) {
        Text(
            text = question,
            color = LocalChatColors.current.text,
            fontWeight = FontWeight.Medium,
        )
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            mainAxisSize = SizeMode.Expand,
            mainAxisAlignment = FlowMainAxisAlignment.Start,
            mainAxisSpacing = 8.dp,
            crossAxisSpacing = 8.dp
        ) {
            indicator.monitoringAnswerOptions?.forEach { answerOption ->
                val colors = LocalChatColors.current
                // Selection is plain string equality between the stored value and the option
                // value, so at most the chips with that exact text light up.
                val isSelected = answer == answerOption.value
                // Colour changes between the accent and secondary colours fade over 500 ms instead
                // of switching at once.
                val backgroundColor = animateColorAsState(
                    targetValue = if (isSelected) colors.accent else colors.secondary,
                    animationSpec = tween(500),
                    label = ""
                )
                val accentColor = colors.accent
                // remember has no keys, so each option slot keeps the lambda created on its first
                // composition across later recompositions.
                val onAnswerClick = remember {
                    {
                        updateAnswer.invoke(
                            MeasurementRequest(
                                indicatorId = indicator.id,
                                value = answerOption.value,
                                indicatorType = indicator.indicatorType,
                                collectionType = indicator.inputType,
                                required = indicator.isRequired ?: false
                            )
                        )
                        // Clearing focus takes focus away from any text field. If a range field
                        // had focus, its focus-loss handler then runs and clamps that field's
                        // value.
                        focusManager.clearFocus()
                    }
                }
                val text = answerOption.value.orEmpty()
                val textColor = if (isSelected) colors.onAccent else colors.textSecondary

                // drawBehind comes before padding, so the painted chip and the ripple cover the
                // padded area as well as the text.
                Text(
                    text = text,
                    modifier = Modifier
                        .drawBehind {
                            // Paints the animated fill first, then a 1 dp accent outline over it
                            // with the same 8 dp corners, so unselected chips still show a border.
                            drawRoundRect(
                                color = backgroundColor.value,
                                cornerRadius = CornerRadius(8.dp.toPx())
                            )
                            drawRoundRect(
                                color = accentColor,
                                cornerRadius = CornerRadius(8.dp.toPx()),
                                style = Stroke(width = 1.dp.toPx())
                            )
                        }
                        .clickableWithRipple(onAnswerClick)
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Numeric entry for an indicator whose options define a lower and an upper bound. Keystrokes are
 * filtered, and the value is clamped to the bounds when focus leaves.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun indicatorRangeInput(
    patientAnswers: Map<String, MeasurementRequest>,
    indicator: MonitoringIndicator,
    coroutineScope: CoroutineScope,
    updateAnswer: (MeasurementRequest) -> Unit = {},
) {
    // The requester is attached to the whole Column, so scrolling into view brings up the question
    // as well as the field.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val answerId = patientAnswers.values.find { it.indicatorId == indicator.id }
    val initialValue = answerId?.value.orEmpty()
    // Appends the unit name after a comma, for example name "Weight" with unit "kg" gives "Weight,
    // kg". Without a unit only the name is shown, and without a name the label is empty.
    val question = remember {
        indicator.name?.let { indicatorName ->
            indicator.unitOfMeasure?.let { unitOfMeasure -> "$indicatorName, ${unitOfMeasure.name}" }
                ?: indicatorName
        } ?: ""
    }
    // Any missing piece, including a null or empty option list or a null bound, throws inside the
    // try, and the range becomes null. With no range, the hint is generic and fitToRange does
    // nothing.
    val range = remember {
        try {
            // The lower bound comes from the first option and the upper bound from the last, so
            // the option list is expected to be ordered. For example, valueFrom 35.0 gives "35".
            val minRange = indicator.monitoringAnswerOptions?.firstOrNull()?.valueFrom?.formatFloat()!!
            val maxRange = indicator.monitoringAnswerOptions!!.last().valueTo?.formatFloat()!!
            Pair(minRange, maxRange)
        } catch (e: Exception) {
            null
        }
    }
    // With a range of ("35", "42"), the placeholder resource is filled with those two strings.
    // Otherwise the generic input hint is used.
    val hint = range?.let { stringResource(R.string.monitoring_input_placeholder, it.first, it.second) }
        ?: stringResource(R.string.monitoring_input_value)
    val colors = LocalChatColors.current

    Column(
        modifier = Modifier
            .bringIntoViewRequester(bringIntoViewRequester)
            .fillMaxWidth()
            .padding(vertical = 12.dp)
    ) {

        Text(text = question,
            color = colors.text,
            fontWeight = FontWeight.Medium)

        // The shown value is always the stored answer, so the typed text reaches the screen only
        // through updateAnswer.
        BasicTextField(
            value = initialValue,
            onValueChange = {
                val filtered = filterNumberInput(it, initialValue)
                if (filtered != null) {
                    // Reached only when the filter accepts the input. The marker for an emptied
                    // field is turned into a null value, so the stored answer is cleared instead
                    // of being set to the marker text.
                    updateAnswer.invoke(
                        MeasurementRequest(
                            indicatorId = indicator.id,
                            value = if (filtered == DELETE_INDICATOR) null else filtered,
                            indicatorType = indicator.indicatorType,
                            collectionType = indicator.inputType,
                            required = indicator.isRequired ?: false
                        )
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .onFocusChanged {
                    if (it.isFocused) {
                        // Scrolling runs in the caller's coroutine scope because bringIntoView
                        // suspends.
                        coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                    if (!it.isFocused) {
                        // On focus loss, with a range of 35 to 42, a stored "50" is replaced by
                        // "42", "3" by "35" and "36." by "36". A value already in range gives null
                        // and sends nothing.
                        val corrected = fitToRange(initialValue, range)
                        if (corrected != null) {
                            updateAnswer.invoke(
                                MeasurementRequest(
                                    indicatorId = indicator.id,
                                    value = corrected,
                                    indicatorType = indicator.indicatorType,
                                    collectionType = indicator.inputType,
                                    required = indicator.isRequired ?: false
                                )
                            )
                        }
                    }
                },
            textStyle = LocalChatTypography.current.massive16Reg.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            maxLines = 1,
            cursorBrush = SolidColor(colors.accent),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(LocalChatColors.current.inputBackground)
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    // The hint is drawn in the same Box beneath the inner field and only while the
                    // stored value is empty.
                    if (initialValue.isEmpty())
                        Text(text = hint,
                            color = LocalChatColors.current.text,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp)
                    innerTextField()
                }
            }
        )

    }
}

/**
 * Free-text entry with no filtering, range or clamping. It uses the default keyboard and the
 * generic placeholder, and it brings itself into view when focused.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun indicatorValueInput(
    patientAnswers: Map<String, MeasurementRequest>,
    monitoringIndicator: MonitoringIndicator,
    coroutineScope: CoroutineScope,
    updateAnswer: (MeasurementRequest) -> Unit = {},
) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val answerId = patientAnswers.values.find { it.indicatorId == monitoringIndicator.id }
    val initialValue = answerId?.value.orEmpty()
    val question = remember {
        monitoringIndicator.name?.let { indicatorName ->
            monitoringIndicator.unitOfMeasure?.let { unitOfMeasure -> "$indicatorName, ${unitOfMeasure.name}" }
                ?: indicatorName
        } ?: ""
    }
    val colors = LocalChatColors.current

    Column(
        modifier = Modifier
            .bringIntoViewRequester(bringIntoViewRequester)
            .fillMaxWidth()
            .padding(vertical = 12.dp)
    ) {

        Text(text = question,
            color = colors.text,
            fontWeight = FontWeight.Medium)

        // A blank entry, including whitespace only, is stored as a null value. Any other text is
        // stored exactly as typed.
        BasicTextField(
            value = initialValue,
            onValueChange = {
                updateAnswer.invoke(
                    MeasurementRequest(
                        indicatorId = monitoringIndicator.id,
                        value = it.ifBlank { null },
                        indicatorType = monitoringIndicator.indicatorType,
                        collectionType = monitoringIndicator.inputType,
                        required = monitoringIndicator.isRequired ?: false
                    )
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .onFocusChanged {
                    if (it.isFocused) {
                        coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                },
            textStyle = LocalChatTypography.current.massive16Reg.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            ),
            maxLines = 1,
            cursorBrush = SolidColor(colors.accent),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(LocalChatColors.current.inputBackground)
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    if (initialValue.isEmpty()) Text(text = stringResource(R.string.monitoring_input_value),
                        color = LocalChatColors.current.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp)
                    innerTextField()
                }
            }
        )

    }
}

/**
 * Drops the fraction when the text ends in '0': 35.0f gives "35", while 36.6f keeps "36.6".
 */
private fun Float.formatFloat(): String {
    val item = toString()
    return if (item.last() == '0') toInt().toString() else item
}

/**
 * Returns the range bound that replaces an out-of-range input, the input without a trailing dot
 * if that one is within range, or null when nothing has to change.
 */
private fun fitToRange(
    input: String,
    range: Pair<String, String>?
): String? = try {
    // A null range throws here and falls through to the catch, so the result is null. Non-numeric
    // input or bounds end the same way.
    val min = range!!.first.toFloat()
    val max = range.second.toFloat()
    // Blank input or reversed bounds leave the value unchanged.
    if (input.isBlank() || min > max) {
        null
    } else if (input.lastOrNull() != '.') {
        when {
            input.toFloat() < min -> range.first
            input.toFloat() > max -> range.second
            else -> null
        }
    } else {
        // A trailing dot is dropped before the comparison, and the trimmed text is returned even
        // when it is in range. With bounds 35 to 42, "37." gives "37".
        val trimmed = input.dropLast(1)
        when {
            trimmed.toFloat() < min -> range.first
            trimmed.toFloat() > max -> range.second
            else -> trimmed
        }
    }
} catch (e: Exception) {
    null
}

/**
 * Keeps digits and a decimal dot of the typed value. Returns [DELETE_INDICATOR] for an emptied field
 * and null when the new value must be rejected.
 */
private fun filterNumberInput(
    value: String,
    old: String
): String? = try {
    // Keeps only digits, dots and commas, then turns commas into dots, so "1,5 kg" becomes "1.5".
    var result = value.filter { it in "0123456789.," }.replace(',', '.')
    // When the new raw text is shorter than the old one, a dot left at the end is removed too. For
    // example, deleting the 5 from "1.5" gives "1" rather than "1.".
    if (old.length > value.length && result.lastOrNull() == '.') {
        result = result.dropLast(1)
    }
    when {
        // Empty after filtering, whether from deleting everything or from typing only other
        // characters, means the answer is cleared.
        result.isBlank() -> DELETE_INDICATOR
        // Once the field holds something, a result that starts with '0' is rejected. For example,
        // old "0" and new "0." is refused, while "0" typed into an empty field is accepted.
        result.getOrNull(0) == '0' && !old.isBlank() -> null
        '.' in result && old.isBlank() -> null
        // A second dot is refused, for example "1.2." stays "1.2".
        result.count { it == '.' } > 1 -> null
        // With three characters already stored, a dot cannot be added: old "123" and new "123." is
        // refused.
        old.length == 3 && result.lastOrNull() == '.' -> null
        // Results longer than four characters are refused, so "1.25" is accepted but "12.34" and
        // "12345" are not.
        result.length > 4 -> null
        else -> result
    }
} catch (e: Exception) {
    null
}
