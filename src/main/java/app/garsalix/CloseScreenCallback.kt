/*
 * Does the same as CloseScreenAction; the permission dialog uses it as its close callback.
 */
package app.garsalix

class CloseScreenCallback(
    private val receiver: LanvotoMeasurementFragment
) : () -> Unit {
    override fun invoke() {
        receiver.closeScreen()
    }
}
