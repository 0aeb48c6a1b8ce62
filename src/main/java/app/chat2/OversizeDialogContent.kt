package app.chat2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import components.DialogButtons
import components.DialogText
import ru.lordavel.lanrovex.R
import w.u_2

/**
 * Supplies the body of the oversize-file dialog: the consultation_file_oversize message plus
 * OversizeDialogButtons.
 */
internal fun oversizeDialogContent(
    f: ConsultationFragment,
): @Composable u_2.() -> Unit = {
    DialogText(stringResource(R.string.consultation_file_oversize))
    DialogButtons {
        OversizeDialogButtons(f)
    }
}
