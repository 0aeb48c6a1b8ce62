package app.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import app.dialogs.actionSheetContainer
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

/** Call sheet of the chat: starts a call with the doctor; either button hides the sheet. */
@Composable
fun ColumnScope.CallDialogContent(showSheet: MutableState<Boolean>, onCallClick: () -> Unit) {
    actionSheetContainer {
        actionSheetButton(stringResource(R.string.audio_call), ButtonStyle.PRIMARY) {
            showSheet.value = false
            onCallClick()
        }
    }
}
