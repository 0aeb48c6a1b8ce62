/*
 * Forwards to the fragment's goToAppSettings; the permission-denied dialog uses it.
 */
package app.garsalix

class GoToAppSettingsAction(
    private val receiver: LanvotoMeasurementFragment
) : () -> Unit {
    override fun invoke() {
        receiver.goToAppSettings()
    }
}
