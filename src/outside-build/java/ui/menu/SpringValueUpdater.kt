/*
 * Applies one drag delta to a SwipeableState. It keeps the raw offset and clamps the visible
 * offset to the bounds. Past either bound it adds a sine-shaped rubber-band offset chosen by the
 * resistance settings.
 */
package ui.menu

import kotlin.math.PI
import kotlin.math.sin

class SpringValueUpdater<T>(
    private val swipeableState: SwipeableState<T>
) : Function1<Float, Unit> {

    override fun invoke(dragAmount: Float) {
        val newValue = swipeableState.absoluteOffset.value + dragAmount

        // Overflow is negative below minBound, positive above maxBound and 0 inside.
        val boundedValue = newValue.coerceIn(swipeableState.minBound, swipeableState.maxBound)
        val overflow = newValue - boundedValue

        // Extra offset applied past the bounds, depending on the resistance configuration
        val resistance = swipeableState.resistance.value
        var springOffset = 0f
        if (resistance != null) {
            val factor = if (overflow < 0) resistance.factorAtMin else resistance.factorAtMax
            if (factor != 0f) {
                // Example: basis 100, factor 10, overflow 50. Progress is 0.5, and 100/10·sin(π/4)
                // gives about 7.07. The extra offset never exceeds basis/factor.
                val progress = (overflow / resistance.basis).coerceIn(-1f, 1f)
                springOffset = resistance.basis / factor * sin(progress * PI.toFloat() / 2)
            }
        }

        swipeableState.offsetState.value = boundedValue + springOffset
        swipeableState.overflowState.value = overflow
        // The unclamped value is kept so the next drag continues from the raw position.
        swipeableState.absoluteOffset.value = newValue
    }

}
