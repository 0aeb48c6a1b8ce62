/*
 * Binds one month to the selection callback, so every call reports that fixed month.
 */
package ru.lordavel.lanrovex.ui.theme.component

import java.time.Month

// ==== Click Actions ====
class MonthClickAction(
    val onMonthSelected: (Month) -> Unit,
    val month: Month,
) : () -> Unit {
    override fun invoke() = onMonthSelected(month)
}
