/*
 * Binds a doctor to onItemTapped, so invoking it needs no arguments.
 */
package doctorlist

import app.model4.Doctor

private class ItemTapAction(
    private val onItemTapped: (Doctor) -> Unit,
    private val item: Doctor
) : () -> Unit {
    override fun invoke() {
        onItemTapped(item)
    }
}
