/*
 * Steps a shared year-month state back by one month, so January wraps to December of the previous
 * year.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState
import java.time.YearMonth

internal class PreviousMonthAction(private val selectedYearMonth: MutableState<YearMonth>) : () -> Unit {
    override fun invoke() {
        selectedYearMonth.value = selectedYearMonth.value.minusMonths(1)
    }
}
