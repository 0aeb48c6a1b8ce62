/*
 * Shows an action sheet with a title, an optional subtitle and close buttons, all wired to the
 * same close callback.
 */
package app.ecg.result

import androidx.compose.runtime.Composable
import app.dialogs.actionSheet
import app.dialogs.actionSheetContainer
import app.dialogs.caption
import app.dialogs.heading

@Composable
fun InfoDialog(onCloseClick: () -> Unit, title: String, subTitle: String) {
    actionSheet(onCloseClick, false) {
        heading(value = title)
        // Empty or whitespace-only subtitles are skipped.
        if (subTitle.isNotBlank()) {
            caption(value = subTitle)
        }
        actionSheetContainer {
            EcgCloseButtons(onClose = onCloseClick)(this)
        }
    }
}
