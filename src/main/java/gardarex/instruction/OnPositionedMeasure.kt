/*
 * Layout callback that stores the measured width, converted to dp with the given density plus 32
 * dp, into the given state.
 */
package gardarex.instruction

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class OnPositionedMeasure(
    private val density: Density,
    private val widthState: MutableState<Dp>
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        with(density) {
            widthState.value = coordinates.size.width.toDp() + 32.dp
        }
    }
}
