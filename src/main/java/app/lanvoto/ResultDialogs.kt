/*
 * Two Compose dialogs built on AlertDialog with a DialogButtons.DoubleHorizontal pair. Each maps
 * its positive button to its first callback and its negative button to its second.
 * ResultLessThreeDialog's positive action is onClickSend. DeleteMeasurementDialog's positive
 * action is onClickDelete.
 */
package app.lanvoto

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.dialogs.AlertDialog
import app.dialogs.DialogButtons

import ru.lordavel.lanrovex.R

////////////////////////////
/////// Min 3 measurement ///
/////////////////////////////
@Composable
fun ResultLessThreeDialog(
    onClickSend: () -> Unit,
    onClickCancel: () -> Unit
) {
    // remember has no keys, so the callbacks captured on the first composition stay in use even if
    // later recompositions pass new lambdas.
    val buttonsData = remember {
        DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.lanvoto_result_less_three_btn_positive,
            negativeButtonText = R.string.lanvoto_result_less_three_btn_negative,
            onPositiveAction = onClickSend,
            onNegativeAction = onClickCancel
        )
    }

    AlertDialog(
        titleRes = R.string.lanvoto_result_less_three_title,
        bodyTextRes = R.string.lanvoto_result_less_three_subtitle,
        isTransparent = false,
        dialogType = buttonsData
    )
}

/**
 * The buttons object follows the same rule: its callbacks are fixed when first remembered.
 */
@Composable
fun DeleteMeasurementDialog(
    onClickDelete: () -> Unit,
    onClickCancel: () -> Unit
) {
    // Positive deletes and negative cancels; both are captured once.
    val buttonsData = remember {
        DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.lanvoto_result_delete_measurement_btn_positive,
            negativeButtonText = R.string.lanvoto_result_delete_measurement_btn_negative,
            onPositiveAction = onClickDelete,
            onNegativeAction = onClickCancel
        )
    }

    AlertDialog(
        titleRes = R.string.lanvoto_result_delete_measurement_title,
        bodyTextRes = R.string.lanvoto_result_delete_measurement_subtitle,
        isTransparent = false,
        dialogType = buttonsData
    )
}
