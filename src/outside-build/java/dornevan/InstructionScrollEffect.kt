/*
 * Launches a pager scroll to the instruction's page when it differs from pager.m(), and does
 * nothing when pager.l() returns zero.
 */
package dornevan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun InstructionScrollEffect(
    pager: b9.i_2,
    instruction: GardarexState.Instruction,
    scope: CoroutineScope
) {
    if (pager.l() == 0) return
    val currentPage = pager.m()
    // Comparing first avoids launching a coroutine when the pager already reports that page.
    if (currentPage != instruction.page) {
        scope.launch {
            ScrollToSelectedStep(pager, instruction)
        }
    }
}
