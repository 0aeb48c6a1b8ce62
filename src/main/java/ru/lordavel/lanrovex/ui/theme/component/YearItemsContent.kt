/*
 * Grid cell content for a year list: takes the year at the index and flags it when it equals the
 * year of the current yearMonthState.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.time.Year
import java.time.YearMonth

class YearItemsContent(
        private val yearMonthState: MutableState<YearMonth>,
        private val pickerOpenState: MutableState<Boolean>,
        private val yearsState: MutableState<Array<Year>>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must be inside the yearsState array, or an ArrayIndexOutOfBoundsException is
        // thrown.
        val value = yearsState.value[index]
        val selected = value == Year.from(yearMonthState.value)
        // Keyed on the two state objects, not their values, so the handler survives value changes.
        val handler = remember(yearMonthState, pickerOpenState) {
            YearSelectedHandler(yearMonthState, pickerOpenState)
        }
        YearItem(modifier = Modifier, year = value, enabled = selected, onYearSelected = handler)
    }
}
