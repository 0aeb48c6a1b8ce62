package app.ecg.result

import androidx.compose.runtime.Composable
import dialogs.actionSheet
import dialogs.actionSheetContainer
import dialogs.caption
import dialogs.heading

@Composable
fun InfoDialog(onCloseClick: () -> Unit, title: String, subTitle: String) {
    actionSheet(onCloseClick, false) {
        heading(title = title)
        // A blank or whitespace-only subtitle draws no caption, so the sheet shows only the
        // heading and the close button.
        if (subTitle.isNotBlank()) {
            caption(text = subTitle)
        }
        actionSheetContainer {
            EcgCloseButtons(onClose = onCloseClick)
        }
    }
}
