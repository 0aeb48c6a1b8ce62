/*
 * Binds a fixed index to an Int callback as a no-argument action.
 */
package app.dialogs

class IndexSelectAction(
    private val index: Int,
    private val onSelect: (Int) -> Unit,
) : () -> Unit {

    override fun invoke() {
        return onSelect.invoke(index)
    }
}
