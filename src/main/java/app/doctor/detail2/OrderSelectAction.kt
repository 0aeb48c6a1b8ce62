package app.doctor.detail2

import h0.n1_2
import app.model4.OrderType

class OrderSelectAction(
    private val onOrderSelect: (OrderType) -> Unit,
    private val order: OrderType,
    private val expanded: n1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The callback runs before the menu state is set to false.
        onOrderSelect.invoke(order);
        expanded.value = false
    }
}
