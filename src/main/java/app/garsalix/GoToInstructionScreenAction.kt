/*
 * Pushes the instruction key, built with false, onto the bottom-sheet backstack; the next pressure
 * update pops it again.
 */
package app.garsalix

import app.navigation.LanvotoInstructionKey

class GoToInstructionScreenAction(
    private val receiver: LanvotoMeasurementFragment
) : () -> Unit {
    override fun invoke() {
        receiver.bottomSheetBackstack.push(LanvotoInstructionKey(false))
    }
}
