package app.consultation.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import app.dialogs.actionSheetContainer
import app.dialogs.caption
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

@Composable
fun ColumnScope.ChildrenDialogContent(fragment: CreateConsultationDetailFragment) {
    heading(value = stringResource(R.string.dialog_appointment_for_children_title))
    caption(value = stringResource(R.string.dialog_appointment_for_children_subtitle))
    actionSheetContainer {
        // remember with no keys keeps the lambda from the first composition, so it holds that
        // first fragment; the button only clears the minor dialog flag.
        actionSheetButton(
            text = stringResource(R.string.dialog_appointment_for_children_button_action),
            type = ButtonStyle.PRIMARY,
            onClick = remember { { fragment.viewModel.getShowMinorDialog().value = false } }
        )
    }
}
