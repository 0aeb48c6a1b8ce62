/*
 * Converts a measured layout height from pixels to Dp, adds a fixed 32.dp, and writes the sum into
 * a shared Compose state.
 */
package monitoring.examination

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class HeightMeasurer(
	val density: Density,
	val heightState: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
	override fun invoke(coordinates: LayoutCoordinates) {
		val height = coordinates.size.height
		// With density 2.0, a 200 px height gives 100.dp, so 132.dp is stored.
		heightState.value = with(density) { height.toDp() } + 32.dp
	}
}
