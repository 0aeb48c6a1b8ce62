/*
 * Packs the month-pager arguments into a no-argument composable that forwards them to MonthPager.
 * The date-click callback is passed as its day-selection handler, so day taps reach the caller.
 */
package app.theme

import androidx.compose.runtime.Composable
import java.time.LocalDate

class MonthSectionContent(
    private val month: LocalDate,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    private val minDate: LocalDate,
    private val maxDate: LocalDate,
    private val selectedDate: LocalDate,
    private val onDateClick: (LocalDate) -> Unit,
    private val flags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MonthPager(
            month = month,
            onPrevious = onPrevious,
            onNext = onNext,
            minDate = minDate,
            maxDate = maxDate,
            selectedDate = selectedDate,
            onDaySelected = onDateClick
        )
    }
}
