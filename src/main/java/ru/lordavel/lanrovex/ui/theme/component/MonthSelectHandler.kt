/*
 * Month-picker callback that applies the chosen month to the shared year-month state and then
 * collapses the picker.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState
import java.time.Month
import java.time.YearMonth

class MonthSelectHandler(
    private val selectedYearMonth: MutableState<YearMonth>,
    private val pickerExpanded: MutableState<Boolean>
) : (Month) -> Unit {
    override fun invoke(value: Month) {
        // Keeps the year and replaces only the month.
        selectedYearMonth.value = selectedYearMonth.value.withMonth(value.value)
        pickerExpanded.value = false
    }
}
