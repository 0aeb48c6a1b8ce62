/*
 * Renders the adults-appointment dialog as a heading, a caption and a button container. The
 * container holds a light cancel button and a primary confirm button. Each button is wired to an
 * action object that holds the fragment, so a tap reaches the fragment and its view model.
 */
package app.consultation.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer as DialogButtons
import app.dialogs.actionSheetButton
import app.dialogs.caption
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

/**
 * Title, subtitle and the cancel/action buttons of the appointment-for-adults dialog.
 */
@Composable
public fun DialogContent(fragment: CreateConsultationDetailFragment) {
    heading(stringResource(R.string.dialog_appointment_for_adults_title))
    caption(stringResource(R.string.dialog_appointment_for_adults_subtitle))
    DialogButtons {
        // remember keeps one action object across recompositions, so each button gets the same
        // callback each time instead of a new object.
        actionSheetButton(
            stringResource(R.string.dialog_appointment_for_adults_button_cancel),
            ButtonStyle.LIGHT,
            remember { AdultsDialogCancelAction(fragment) }
        )
        actionSheetButton(
            stringResource(R.string.dialog_appointment_for_adults_button_action),
            ButtonStyle.PRIMARY,
            remember { AdultsDialogConfirmAction(fragment) }
        )
    }
}
