package app.dalnotro

import androidx.compose.runtime.Composable
import app.model4.LanvotoData

class ButtonSectionContent(
    private val result: LanvotoData,
) {
    /**
     * Shows the pressure results of the captured reading.
     */
    @Composable
    operator fun invoke() {
        PressureResults(result)
    }
}
