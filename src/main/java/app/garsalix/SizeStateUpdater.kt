package app.garsalix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * SizeStateUpdater - updates size state from coordinates
 *
 * Stores the measured height of the laid-out element plus 16dp in the size state.
 */
internal class SizeStateUpdater(
    private val density: Density,
    private val sizeState: MutableState<Dp>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Pixel height is converted at the given density, then 16dp is added. For example, 96 px
        // at density 2 gives 48dp + 16dp = 64dp.
        val height = with(density) { coordinates.size.height.toDp() } + 16.dp

        sizeState.value = height
    }
}
