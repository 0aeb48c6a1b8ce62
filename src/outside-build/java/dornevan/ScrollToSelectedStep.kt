/*
 * Suspends on pager.g with the instruction's page and 0.0f; InstructionScrollEffect launches it in
 * a coroutine.
 */
package dornevan

suspend fun ScrollToSelectedStep(
    pager: b9.i_2,
    instruction: GardarexState.Instruction
) {
    pager.g(
        instruction.page,
        0.0f
    )
}
