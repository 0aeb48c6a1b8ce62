/*
 * Holds a LanvotoData and a set of change flags, and calls PressureResults with them when invoked
 * with a Composer.
 */
package app.dalnotro

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.model4.LanvotoData

class ButtonSectionContent(
    private val result: LanvotoData,
    private val changed: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(localComposer: Composer?, localChanged: Int) {
        // The flags come from the constructor with their lowest bit set; localChanged is not read.
        PressureResults(
            result,
            localComposer,
            updateChangedFlags(changed or 0b0001),
        )
    }
}
