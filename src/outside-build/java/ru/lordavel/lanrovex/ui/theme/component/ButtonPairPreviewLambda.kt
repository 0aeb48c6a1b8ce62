/*
 * Function object shaped like a composable lambda that calls showBluetoothPermissionDialog with
 * stored flags and callbacks; the incoming changed value is unused.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ButtonPairPreviewLambda(
    val defaultPrimaryClick: Int,
    val defaultSecondaryClick: Int,
    val onPrimaryClick: () -> Unit,
    val onSecondaryClick: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Here the second stored value gets the force bit and goes in second position, while the
        // first passes through untouched.
        val force = updateChangedFlags(defaultSecondaryClick or 1)
        showBluetoothPermissionDialog(defaultPrimaryClick, force, composer, onPrimaryClick, onSecondaryClick)
    }
}
