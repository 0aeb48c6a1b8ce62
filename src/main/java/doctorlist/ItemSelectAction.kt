/*
 * Zero-argument callback object that calls onItemSelected with the doctor it was built with.
 */
package doctorlist

import app.model4.Doctor

private class ItemSelectAction(
    private val onItemSelected: (Doctor) -> Unit,
    private val item: Doctor
) : () -> Unit {
    override fun invoke() {
        onItemSelected(item)
    }
}
