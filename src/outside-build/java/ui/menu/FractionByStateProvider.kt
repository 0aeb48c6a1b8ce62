/*
 * Returns the stored fraction for VolumePoint.Top and 0 for VolumePoint.Bottom, and ignores the
 * size argument.
 */
package ui.menu

import androidx.compose.ui.unit.IntSize

class FractionByStateProvider(private val fraction: Float) : Function2<VolumePoint, IntSize, Float> {

    override operator fun invoke(point: VolumePoint, size: IntSize): Float {
        return when (point) {
            VolumePoint.Top -> fraction
            VolumePoint.Bottom -> 0f
        }
    }

}
