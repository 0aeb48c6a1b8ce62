/*
 * Fills a lazy grid with one month cell per entry of the months state; each cell gets its index
 * along with the shared selection and picker states.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import java.time.Month
import java.time.YearMonth

class MonthGridContent(
    private val months: MutableState<Array<Month>>,
    private val selectedYearMonth: MutableState<YearMonth>,
    private val showYearPicker: MutableState<Boolean>,
) : Function1<LazyGridScope, Unit> {

    override fun invoke(grid: LazyGridScope) {
        // The array is read once per call, and its size fixes how many cells the grid gets.
        val monthArray = months.value
        grid.items(
            count = monthArray.size,
            itemContent = MonthGridItem(selectedYearMonth, showYearPicker, months),
        )
    }
}
