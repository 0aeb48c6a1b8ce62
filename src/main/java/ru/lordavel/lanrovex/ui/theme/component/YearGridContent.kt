/*
 * Supplies lazy-grid content for a year picker as a (LazyGridScope) -> Unit, adding one grid item
 * per entry in the shared years state.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import java.time.Year
import java.time.YearMonth

class YearGridContent(
    years: MutableState<Array<Year>>,
    yearMonthState: MutableState<YearMonth>,
    pickerOpenState: MutableState<Boolean>,
) : (LazyGridScope) -> Unit {
    val years: MutableState<Array<Year>> = years
    val selectedMonth = yearMonthState
    val expanded = pickerOpenState

    /**
     * The item count is read from years.value each time this runs. Every item forwards its index
     * to one YearItemsContent built from the three shared states.
     */
    override fun invoke(lazyGrid: LazyGridScope) {
        val years = this.years
        val content = YearItemsContent(selectedMonth, expanded, years)
        lazyGrid.items(
            count = years.value.size,
            itemContent = { index -> with(content) { invoke(index) } }
        )
    }
}
