/*
 * Compose UI pieces for a device monitoring flow. They show modal dialogs that ask the user to
 * turn on Bluetooth or GPS, grant Bluetooth permission, resend failed data, or confirm closing or
 * resetting an examination, plus fixed status cards and read-only views of questionnaire answers.
 * Every dialog button only invokes a callback supplied by the caller, and the AlertDialog-based
 * ones pass cancelable = false. The two indicator views take the patient's answers map, search its
 * values for the entry whose indicatorId matches the indicator, and render that answer either as a
 * filled text box or as a row of options with the matching one highlighted.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode

import app.medical.DeviceType
import dialogs.AlertDialog
import dialogs.Dialog
import app.dialogs.DialogButtons
import dialogs.DialogButtonsRow
import dialogs.DialogText
import dialogs.DialogTitle
import app.theme.LocalAppColors

import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator

/**
 * Asks the user to enable Bluetooth, with body text chosen by device type. GARDAREX, LANVOTO and
 * FETAL_MONITOR get their own strings, and any other type shows the generic unknown-problem text.
 */
@Composable
fun showBluetoothEnableDialog(
    onCancelClick: () -> Unit,
    onSettingsClick: () -> Unit,
    device: DeviceType
) {
    // remember has no key, so the text resource is picked on first composition only and is not
    // recomputed while this call stays in composition.
    val dialogText = remember {
        when (device) {
            DeviceType.GARDAREX -> R.string.gardarex_bt_enable_dialog_text
            DeviceType.LANVOTO -> R.string.lanvoto_bt_enable_dialog_text
            DeviceType.FETAL_MONITOR -> R.string.ktg_bt_enable_dialog_text
            else -> R.string.unknown_problem
        }
    }
    Dialog(onCancelClick, false) {
        DialogTitle(stringResource(R.string.bt_enable_bt_title))
        DialogText(stringResource(dialogText))
        // Neither button hides the dialog itself. It stays on screen until the caller reacts in
        // its callback and stops composing this function.
        DialogButtonsRow {
            TextButton(
                onClick = { onSettingsClick() }
            ) { Text(stringResource(R.string.bt_dialog_btn_settings)) }
            TextButton(
                onClick = { onCancelClick() }
            ) { Text(stringResource(R.string.ktg_bt_enable_dialog_btn_cancel)) }
        }
    }
}

/**
 * Same layout as the Bluetooth dialog, but the text mapping also covers ECG_HOLTER before falling
 * back to the generic text.
 */
@Composable
fun showGpsEnableDialog(
    onCancelClick: () -> Unit,
    onSettingsClick: () -> Unit,
    device: DeviceType
) {
    // Resolved once per composition entry, as in the Bluetooth dialog.
    val dialogText = remember {
        when (device) {
            DeviceType.GARDAREX -> R.string.gardarex_gps_enable_dialog_text
            DeviceType.LANVOTO -> R.string.lanvoto_gps_enable_dialog_text
            DeviceType.FETAL_MONITOR -> R.string.ktg_gps_enable_dialog_text
            DeviceType.ECG_HOLTER -> R.string.ecg_gps_enable_dialog_text
            else -> R.string.unknown_problem
        }
    }
    Dialog(onCancelClick, false) {
        DialogTitle(stringResource(R.string.bt_enable_gps_title))
        DialogText(stringResource(dialogText))
        DialogButtonsRow {
            TextButton(
                onClick = { onSettingsClick() }
            ) { Text(stringResource(R.string.gps_enable_dialog_btn_positive)) }
            TextButton(
                onClick = { onCancelClick() }
            ) { Text(stringResource(R.string.gps_enable_dialog_btn_negative)) }
        }
    }
}

/**
 * Shown after a send failure. Resend is the positive action and cancel the negative one, and both
 * are fixed resources.
 */
@Composable
fun showIiotSendErrorDialog(
    onClickCancel: () -> Unit,
    onClickResend: () -> Unit,
) {
    AlertDialog(
        title = R.string.lanvoto_iiot_send_error_title_dialog,
        text = R.string.lanvoto_iiot_send_error_text_dialog,
        cancelable = false,
        buttons = DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.lanvoto_iiot_send_error_btn_resend_dialog,
            negativeButtonText = R.string.lanvoto_iiot_send_error_btn_cancel_dialog,
            onPositiveAction = onClickResend,
            onNegativeAction = onClickCancel
        )
    )
}

/**
 * Title and body default to the fetal monitor (ktg) strings and can be overridden per call. The
 * yes and cancel button labels cannot be changed.
 */
@Composable
fun showCloseExaminationDialog(
    onCloseClick: () -> Unit,
    onCancelDialogClick: () -> Unit,
    titleRes: Int = R.string.ktg_alert_close_examination_title,
    textRes: Int = R.string.ktg_alert_close_examination_text
) {
    AlertDialog(
        title = titleRes,
        text = textRes,
        cancelable = false,
        buttons = DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.ktg_alert_yes,
            negativeButtonText = R.string.ktg_alert_cancel,
            onPositiveAction = onCloseClick,
            onNegativeAction = onCancelDialogClick
        )
    )
}

/**
 * Both callbacks default to no-ops, so a caller that omits one gets a button that does nothing.
 */
@Composable
fun showResetExaminationDialog(
    onPositive: () -> Unit = {},
    onNegative: () -> Unit = {},
) {
    // The two callbacks are passed by position, so they fill whichever DoubleHorizontal parameters
    // follow the two button texts.
    AlertDialog(
        title = R.string.lanvoto_dialog_reset_examination_title,
        text = R.string.lanvoto_dialog_reset_examination_text,
        cancelable = false,
        buttons = DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.bt_dialog_reset_btn_positive,
            negativeButtonText = R.string.bt_dialog_reset_btn_negative,
            onPositive,
            onNegative
        )
    )
}

/**
 * Has a title only, with null body text. The positive button leads to settings and the negative
 * one cancels.
 */
@Composable
fun showBluetoothPermissionDialog(
    onClickCancel: () -> Unit,
    onClickSettings: () -> Unit,
    titleRes: Int,
) {
    // The caller supplies the title resource, so one dialog can serve different permission cases.
    AlertDialog(
        title = titleRes,
        text = null,
        cancelable = false,
        buttons = DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.bt_permissions_dialog_btn_positive,
            negativeButtonText = R.string.bt_permissions_dialog_btn_negative,
            onPositiveAction = onClickSettings,
            onNegativeAction = onClickCancel
        )
    )
}

@Composable
fun showMissedExaminationMessage() {
    // background with a shape paints a rounded fill but does not clip children. The Spacers, not
    // padding, supply the 16dp top and bottom gaps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = LocalAppColors.current.cardBackground,
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.monitoring_missed_anketa),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.monitoring_missed_examination_text),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = LocalAppColors.current.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun showExaminationClosedMessage() {
    // clip runs before background, so the fill and any child drawing are cut to the 16dp rounded
    // corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(16.dp))
            .background(LocalAppColors.current.cardBackground)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.monitoring_closed_device_examination_successful),
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.monitoring_closed_device_data_sent),
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

@Composable
fun showLabeledNumber(number: String, labelRes: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = number,
            color = LocalAppColors.current.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.padding(start = 6.dp),
            color = LocalAppColors.current.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Shows the indicator name, with its unit when present, above the patient's answer as a text box.
 * A missing answer renders an empty box.
 */
@Composable
fun showIndicatorHeader(
    patientAnswers: Map<String, MeasurementRequest>,
    indicator: MonitoringIndicator
) {
    // Only the map's values are searched, and its keys are ignored. The first value with a
    // matching indicatorId wins if several match.
    val answer = patientAnswers.values.find { answer ->
        answer.indicatorId == indicator.id
    }
    val answerValue = answer?.value.orEmpty()
    // Computed once and not keyed on indicator, so a different indicator at the same call site
    // keeps the old header. Example: name "Pulse" with unit name "bpm" gives "Pulse, bpm", while a
    // null name gives an empty header even if a unit exists.
    val header = remember {
        val base = indicator.name.orEmpty()
        val units = indicator.unitOfMeasure
        val unitLabel = units?.name

        // The unit is appended only to an existing indicator name
        if (indicator.name == null || unitLabel == null) base else "$base, $unitLabel"
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
    ) {
        Text(
            text = header,
            color = LocalAppColors.current.textSecondary,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = answerValue,
            modifier = Modifier
                .clip(shape = RoundedCornerShape(8.dp))
                .background(LocalAppColors.current.cardBackground)
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 10.dp
                ),
            fontSize = 16.sp,
            lineHeight = 20.sp
        )
    }
}

/**
 * Shows the indicator name and all of its answer options as chips, and fills the chip whose value
 * equals the patient's answer.
 */
@Composable
fun showIndicatorAnswers(
    patientAnswers: Map<String, MeasurementRequest>,
    indicator: MonitoringIndicator
) {
    // Unlike showIndicatorHeader, a missing id is turned into an empty string before the search.
    val indicatorId = indicator.id.orEmpty()
    val answer = patientAnswers.values.find { answer ->
        answer.indicatorId == indicatorId
    }
    // orEmpty makes answerValue non-null, so an option whose value is null is never marked
    // selected.
    val answerValue = answer?.value.orEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
    ) {
        Text(
            text = indicator.name.orEmpty(),
            color = LocalAppColors.current.textSecondary,
            fontWeight = FontWeight.Normal
        )
        // FlowRow wraps chips onto new lines when they exceed the width, with 8dp gaps on both
        // axes. SizeMode.Expand makes the row take the full available width.
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            mainAxisSize = SizeMode.Expand,
            mainAxisAlignment = MainAxisAlignment.Start,
            mainAxisSpacing = 8.dp,
            crossAxisSpacing = 8.dp
        ) {
            // A null options list draws no chips. Selection is plain string equality. Example:
            // answer "Yes" with options "Yes" and "No" fills only "Yes", and duplicate option
            // values would all be filled.
            indicator.monitoringAnswerOptions?.forEach { option ->
                val isSelected = answerValue == option.value
                Text(
                    text = option.value.orEmpty(),
                    modifier = Modifier
                        .clip(shape = RoundedCornerShape(8.dp))
                        .border(
                            width = 1.5.dp,
                            color = LocalAppColors.current.accent,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .background(
                            color = when {
                                // The selected chip is filled with the accent color, and
                                // unselected chips keep the accent border on the screen
                                // background.
                                isSelected -> LocalAppColors.current.accent
                                else -> LocalAppColors.current.background
                            }
                        )
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    color = when {
                        // Text switches to textOnAccent on the filled chip so it stays readable
                        // against the accent fill.
                        isSelected -> LocalAppColors.current.textOnAccent
                        else -> LocalAppColors.current.textPrimary
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
