/*
 * Callback that calls closeScreen on the held LanvotoFragment.
 */
package app.lanvoto

internal class CloseScreenRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() = receiver.closeScreen()
}
