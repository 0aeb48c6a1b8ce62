/*
 * Callback that forwards to the fragment's openLocationSettings method.
 */
package app.lanvoto

internal class GoToGpsSettingsRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() = receiver.openLocationSettings()
}
