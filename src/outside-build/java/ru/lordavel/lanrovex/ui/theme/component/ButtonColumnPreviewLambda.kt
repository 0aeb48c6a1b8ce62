/*
 * Function object shaped like a composable lambda that draws showResetExaminationDialog from
 * stored flags and callbacks, ignoring the changed value it receives.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ButtonColumnPreviewLambda(
    val defaultPrimaryClick: Int,
    val defaultSecondaryClick: Int,
    val onPrimaryClick: () -> Unit,
    val onSecondaryClick: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Setting the lowest bit, which the Compose runtime reads as the force flag, makes the
        // callee recompose instead of skipping.
        val force = updateChangedFlags(defaultPrimaryClick or 1)
        showResetExaminationDialog(
            force,
            defaultSecondaryClick,
            composer,
            onPrimaryClick,
            onSecondaryClick
        )
    }
}
