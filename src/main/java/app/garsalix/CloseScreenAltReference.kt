/*
 * Calling this function object runs closeScreen on the given fragment.
 */
package app.garsalix

class CloseScreenAltReference(private val receiver: LanvotoMeasurementFragment) : () -> Unit {
    override fun invoke() {
        receiver.closeScreen()
    }
}
