/*
 * A click handler that reads the month at its index only when clicked.
 */
package app.theme

import java.time.Month

class MonthClickAction(
    private val onMonthSelected: (Month) -> Unit,
    private val months: Array<Month>,
    private val index: Int
) : () -> Unit {
    override fun invoke() = onMonthSelected(months[index])
}
