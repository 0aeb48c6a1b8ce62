/*
 * Callback that calls openBluetoothSettings on the held fragment.
 */
package app.lanvoto

internal class GoToBtSettingsRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() = receiver.openBluetoothSettings()
}
