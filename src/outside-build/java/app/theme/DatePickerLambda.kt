/*
 * Stores the arguments of a DayCell call so that the call can be run later as a function of a
 * Composer and an int.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.time.LocalDate

internal class DatePickerLambda(
    private val modifier: Modifier,
    private val pickerState: SessionStepListener,
    private val enabled: Boolean,
    private val onDateSelected: (LocalDate) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * The flags that DayCell receives come from the constructor: changedFlags with its lowest bit
     * set, passed through MiscHelpers.spreadBits, and defaultFlags as given. The changed parameter
     * does not feed into them.
     */
    override fun invoke(composer: Composer, changed: Int) {
        DayCell(
            modifier,
            pickerState,
            enabled,
            onDateSelected,
            composer,
            MiscHelpers.spreadBits(changedFlags or 1),
            defaultFlags
        )
    }
}
