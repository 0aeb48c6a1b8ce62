/*
 * A click handler: reports its fixed index first, then collapses the list by setting expanded to
 * false.
 */
package ui.doctorfilter

import androidx.compose.runtime.MutableState

/** Picks the row at [index] and closes the list. */
class SelectAndCollapseAction(
    private val onSelected: (Int) -> Unit,
    private val index: Int,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onSelected(index)
        expanded.value = false
    }
}
