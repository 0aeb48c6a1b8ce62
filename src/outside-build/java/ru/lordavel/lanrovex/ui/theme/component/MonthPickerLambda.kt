/*
 * Renders one MonthItem from stored arguments when called as a composable function, discarding the
 * changed value passed in.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import java.time.Month

class MonthPickerLambda(
    val modifier: Modifier,
    val month: Month,
    val enabled: Boolean,
    val onMonthSelected: (Month) -> Unit,
    val defaultPrimaryClick: Int,
    val defaultSecondaryClick: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The forced flags go right after composer, followed by the second stored value unchanged.
        val force = updateChangedFlags(defaultPrimaryClick or 1)
        MonthItem(modifier, month, enabled, onMonthSelected, composer, force, defaultSecondaryClick)
    }
}
