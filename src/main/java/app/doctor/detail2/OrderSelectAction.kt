/*
 * Menu item click handler that passes its fixed order to the callback, then sets the shared
 * expanded flag to false.
 */
package app.doctor.detail2

import androidx.compose.runtime.MutableState
import app.model4.OrderType

class OrderSelectAction(
    private val onOrderSelect: (OrderType) -> Unit,
    private val order: OrderType,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onOrderSelect.invoke(order);
        expanded.value = false
    }
}
