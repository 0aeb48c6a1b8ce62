/*
 * Sets the selection channel to the key's doctor paired with the chosen Long, then calls pop on
 * the bottom-sheet back stack. The value is set before the pop.
 */
package app.di3

import app.navigation.BottomSheetBackstack

internal class SubmitSelectionAction(
    private val viewModel: AppointmentViewModel,
    private val model: AppointmentDateFlutterKey,
    private val owner: BottomSheetBackstack
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        viewModel.selectionChannel.value = Pair(model.doctor, p1)
        owner.pop()
    }
}
