/*
 * Callback that pushes the instruction screen, with the three-measurement warning on, onto the
 * fragment's bottom-sheet backstack.
 */
package app.lanvoto

import app.navigation.LanvotoInstructionKey

internal class GoToInstructionScreenRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() = receiver.bottomSheetBackstack.push(LanvotoInstructionKey(showNeedThreeMeasurementWarning = true))
}
