/*
 * Binds one year to the selection callback; every call passes that same year.
 */
package ru.lordavel.lanrovex.ui.theme.component

import java.time.Year

// ==== Click Actions ====
class YearClickAction(
    val onYearSelected: (Year) -> Unit,
    val year: Year,
) : () -> Unit {
    override fun invoke() = onYearSelected(year)
}
