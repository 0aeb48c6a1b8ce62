/*
 * Steps a shared year-month state forward by one month, so December rolls over into January of the
 * next year.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState
import java.time.YearMonth

internal class NextMonthAction(private val selectedYearMonth: MutableState<YearMonth>) : () -> Unit {
    override fun invoke() {
        selectedYearMonth.value = selectedYearMonth.value.plusMonths(1)
    }
}
