/*
 * Callback that calls openAppSettings on the held LanvotoFragment.
 */
package app.lanvoto

internal class GoToAppSettingsRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() = receiver.openAppSettings()
}
