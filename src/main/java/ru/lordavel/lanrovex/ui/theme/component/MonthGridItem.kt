/*
 * Builds the content of one month cell. It looks the month up by index, marks it selected when it
 * equals the month of the selected year-month, and passes MonthItem a click handler built from the
 * same two states.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.time.Month
import java.time.YearMonth

// Grid cell content for the month at the given index.
fun MonthGridItem(
    selectedYearMonth: MutableState<YearMonth>,
    showYearPicker: MutableState<Boolean>,
    months: MutableState<Array<Month>>,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val month = months.value[index]
    val isSelected = month === selectedYearMonth.value.month
    val onClick = remember(selectedYearMonth, showYearPicker) {
        // The handler is kept across recompositions until either state object changes.
        MonthSelectHandler(
            selectedYearMonth,
            showYearPicker
        )
    }
    MonthItem(
        Modifier,
        month,
        isSelected,
        onClick
    )
}
