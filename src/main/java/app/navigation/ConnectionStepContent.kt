/*
 * Passes all five arguments unchanged to ExpandableRow, so it draws exactly what ExpandableRow
 * draws for this step, expanded step and connection flag.
 */
package app.navigation

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

@Composable
fun ConnectionStepContent(
    @StringRes titleRes: Int,
    step: ExaminationStep,
    onStepSelected: (ExaminationStep) -> Unit,
    expandedStep: ExaminationStep,
    isConnected: Boolean
) {
    ExpandableRow(
        titleRes = titleRes,
        step = step,
        onStepSelected = onStepSelected,
        expandedStep = expandedStep,
        isConnected = isConnected
    )
}
