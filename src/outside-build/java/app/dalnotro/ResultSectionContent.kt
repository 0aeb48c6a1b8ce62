/*
 * Captures the data, spacing, action and change flags, and passes them to Instructions when
 * invoked with a Composer.
 */
package app.dalnotro

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp
import app.model4.LanvotoData

class ResultSectionContent(
    private val result: LanvotoData,
    private val spacing: Dp,
    private val onAction: () -> Unit,
    private val changed: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(localComposer: Composer?, localChanged: Int) {
        // The captured flags get their lowest bit set before going through updateChangedFlags; the
        // localChanged argument has no effect on the call.
        Instructions(
            result,
            spacing,
            onAction,
            localComposer,
            updateChangedFlags(changed or 0b0001),
        )
    }
}
