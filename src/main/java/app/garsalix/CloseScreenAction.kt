/*
 * Callback calling the fragment's closeScreen; the GPS enable dialog uses it.
 */
package app.garsalix

class CloseScreenAction(
    private val receiver: LanvotoMeasurementFragment
) : () -> Unit {
    override fun invoke() {
        receiver.closeScreen()
    }
}
