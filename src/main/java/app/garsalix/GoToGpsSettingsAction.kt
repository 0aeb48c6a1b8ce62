/*
 * Forwards to the fragment's goToGpsSettings; the GPS enable dialog uses it.
 */
package app.garsalix

class GoToGpsSettingsAction(
    private val receiver: LanvotoMeasurementFragment
) : () -> Unit {
    override fun invoke() {
        receiver.goToGpsSettings()
    }
}
