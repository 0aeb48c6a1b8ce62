/*
 * Applies a year chosen in the picker to the selected year-month and then closes the picker.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState
import java.time.Year
import java.time.YearMonth

class YearSelectedHandler(
    private val selectedYearMonth: MutableState<YearMonth>,
    private val showYearPicker: MutableState<Boolean>,
) : Function1<Year, Unit> {

    override fun invoke(year: Year) {
        // Keeps the month, so 2024-02 with year 2023 becomes 2023-02.
        val newValue = selectedYearMonth.value.withYear(year.value)
        selectedYearMonth.value = newValue
        showYearPicker.value = false
    }
}
