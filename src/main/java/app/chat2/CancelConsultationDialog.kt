package app.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

/**
 * Sheet with a title and two buttons. The light button only hides the dialog. The primary button
 * hides it, then runs onConfirm.
 */
@Composable
fun ColumnScope.CancelConsultationDialog(
  showDialog: MutableState<Boolean>,
  onConfirm: () -> Unit,
) {
  heading(stringResource(R.string.chat_consultation_cancel_title))
  actionSheetContainer {
    // Remembered per dialog state so the click handlers survive recomposition
    val onDismiss = remember(showDialog) { { showDialog.value = false } }
    actionSheetButton(stringResource(R.string.chat_consultation_cancel_negative_action), ButtonStyle.LIGHT, onDismiss)
    // Keyed on onConfirm as well as showDialog, so the stored handler never calls an outdated
    // onConfirm. The flag is cleared before onConfirm runs, so the sheet is already hidden whatever
    // onConfirm does.
    val onPositive = remember(showDialog, onConfirm) {
      {
        showDialog.value = false
        onConfirm()
      }
    }
    actionSheetButton(stringResource(R.string.chat_consultation_cancel_positive_action), ButtonStyle.PRIMARY, onPositive)
  }
}
