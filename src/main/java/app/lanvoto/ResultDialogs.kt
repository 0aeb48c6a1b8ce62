package app.lanvoto

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import dialog.AppDialog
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
    // Remembered without keys: handlers from the first composition are kept, later ones ignored.
    val buttonsData = remember {
        DialogButtons.DoubleHorizontal(
            positiveButtonTextId = R.string.lanvoto_result_less_three_btn_positive,
            negativeButtonTextId = R.string.lanvoto_result_less_three_btn_negative,
            positiveClickHandler = onClickSend,
            negativeClickHandler = onClickCancel
        )
    }

    // Passed as non-cancelable, so the user has to choose one of the two buttons.
    AppDialog(
        title = R.string.lanvoto_result_less_three_title,
        subtitle = R.string.lanvoto_result_less_three_subtitle,
        cancelable = false,
        buttonsData = buttonsData
    )
}

/**
 * Confirms deleting the reading at selectedIndex; delete launches DeleteMeasurementCoroutine
 * through DeleteMeasurementRef.
 */
@Composable
fun DeleteMeasurementDialog(
    onClickDelete: () -> Unit,
    onClickCancel: () -> Unit
) {
    // Remembered without keys: handlers from the first composition are kept, later ones ignored.
    val buttonsData = remember {
        DialogButtons.DoubleHorizontal(
            positiveButtonTextId = R.string.lanvoto_result_delete_measurement_btn_positive,
            negativeButtonTextId = R.string.lanvoto_result_delete_measurement_btn_negative,
            positiveClickHandler = onClickDelete,
            negativeClickHandler = onClickCancel
        )
    }

    // Passed as non-cancelable, so the user has to choose delete or cancel.
    AppDialog(
        title = R.string.lanvoto_result_delete_measurement_title,
        subtitle = R.string.lanvoto_result_delete_measurement_subtitle,
        cancelable = false,
        buttonsData = buttonsData
    )
}
