/*
 * Renders one YearItem from stored arguments when called as a composable function; the changed
 * value passed in is ignored.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import java.time.Year

class YearPickerLambda(
    val modifier: Modifier,
    val year: Year,
    val enabled: Boolean,
    val onYearSelected: (Year) -> Unit,
    val defaultPrimaryClick: Int,
    val defaultSecondaryClick: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The lowest bit, the force flag, is set on the first stored value before it goes after
        // composer.
        val force = updateChangedFlags(defaultPrimaryClick or 1)
        YearItem(modifier, year, enabled, onYearSelected, composer, force, defaultSecondaryClick)
    }
}
