/*
 * Adapts a one-argument text callback to the two-argument change handler by adding this item's
 * field type.
 */
package profile.add

class NameInputListener(
    private val onValueChanged: (NameInputType, String) -> Unit,
    private val item: NameInputItem,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onValueChanged(item.nameInputType, value)
    }
}
