package app.call.ui

import app.model4.Clinic

// Передаёт в обработчик индекс и элемент, по которому кликнули
internal class ItemClickAction(
    private val onItemClick: (Int, Clinic.Item) -> Unit,
    private val index: Int,
    private val item: Clinic.Item
) : () -> Unit {
    override fun invoke() {
        // Index and item are fixed when created, so a new action is needed when either changes.
        onItemClick.invoke(index, item)
    }
}
