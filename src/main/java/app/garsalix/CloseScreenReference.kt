/*
 * Invoking it calls closeScreen on the held fragment, like CloseScreenAltReference.
 */
package app.garsalix

class CloseScreenReference(private val receiver: LanvotoMeasurementFragment) : () -> Unit {
    override fun invoke() {
        receiver.closeScreen()
    }
}
