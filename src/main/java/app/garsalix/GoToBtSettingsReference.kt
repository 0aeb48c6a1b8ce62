/*
 * A no-argument callback that runs goToBtSettings on the held fragment.
 */
package app.garsalix

class GoToBtSettingsReference(private val receiver: LanvotoMeasurementFragment) : () -> Unit {
    override fun invoke() {
        receiver.goToBtSettings()
    }
}
