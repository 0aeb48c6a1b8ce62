/*
 * Lays out a heading, a caption and two action buttons in a column scope. The ghost button only
 * dismisses. The primary button pushes the prescription analysis screen onto the bottom sheet
 * backstack with the current referral text, then dismisses.
 */
package app.ecg.result

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import app.dialogs.actionSheetContainer
import app.dialogs.caption
import app.dialogs.heading
import ui.prescriptionanalysis.PrescriptionAnalysisScreenKey
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

@Composable
fun ColumnScope.LabReferralDialog(
    referralText: State<String>,
    viewModel: MainFlowFragment,
    onDismiss: () -> Unit,
) {
    heading(value = stringResource(R.string.dialog_laboratory_service_referral_created_title))
    caption(value = stringResource(R.string.dialog_laboratory_service_referral_created_subtitle))
    // Both buttons share one container, so they are laid out together below the caption.
    actionSheetContainer {
        actionSheetButton(
            text = stringResource(R.string.dialog_laboratory_service_referral_created_negative),
            type = ButtonStyle.GHOST,
            onClick = onDismiss,
        )
        // The referral text is read when the button is tapped, not when it is composed, so the
        // pushed screen gets the State's value at click time. The push happens before dismissing.
        actionSheetButton(
            text = stringResource(R.string.dialog_laboratory_service_referral_created_positive),
            type = ButtonStyle.PRIMARY,
            onClick = {
                viewModel.bottomSheetBackstack.push(PrescriptionAnalysisScreenKey(referralText.value))
                onDismiss()
            }
        )
    }
}
