package app.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer as DialogButtons
import app.dialogs.caption as DialogText
import ru.lordavel.lanrovex.R

/**
 * Supplies the body of the oversize-file dialog: the consultation_file_oversize message plus
 * DialogOkButtons.
 */
internal fun oversizeDialogContent(
    f: ConsultationFragment,
): @Composable ColumnScope.() -> Unit = {
    DialogText(stringResource(R.string.consultation_file_oversize))
    DialogButtons {
        DialogOkButtons(f)
    }
}
