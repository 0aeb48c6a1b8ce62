package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable

/** Shows the reset-examination dialog with the given actions. */
@Composable
fun ButtonColumnPreviewLambda(
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    showResetExaminationDialog(onPrimaryClick, onSecondaryClick)
}
