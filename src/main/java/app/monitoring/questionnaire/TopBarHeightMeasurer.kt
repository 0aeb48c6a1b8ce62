/*
 * Turns a measured top bar height into list padding kept in Compose state.
 */
package app.monitoring.questionnaire

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class TopBarHeightMeasurer(
    private val density: Density,
    private val heightState: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override operator fun invoke(
        coord: LayoutCoordinates
    ) {
        val topBarHeight = coord.size.height
        // Pixels become dp through the density, then 32 dp are added; for example, 168 px at
        // density 2 gives 84 + 32 = 116 dp.
        val listContentPadding = with(density) { topBarHeight.toDp() } + 32.dp
        heightState.value = listContentPadding
    }
}
