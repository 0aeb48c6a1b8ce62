package app.dalnotro

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.model4.LanvotoData

class ResultSectionContent(
    private val result: LanvotoData,
    private val spacing: Dp,
    private val onAction: () -> Unit,
) {
    /**
     * Renders Instructions with the values captured at construction.
     */
    @Composable
    operator fun invoke() {
        Instructions(
            result,
            spacing.value,
            onAction,
        )
    }
}
