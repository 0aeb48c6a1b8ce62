/*
 * Packs date bounds and a selection into a no-argument composable that shows a YearPicker. The
 * start and end dates become its limits, and year picks are reported through the date callback.
 */
package app.theme

import androidx.compose.runtime.Composable
import java.time.LocalDate

class WeekRowContent(
    private val startDate: LocalDate,
    private val selectedDate: LocalDate,
    private val endDate: LocalDate,
    private val onDateClick: (LocalDate) -> Unit,
    private val flags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        YearPicker(
            minDate = startDate,
            maxDate = endDate,
            selectedDate = selectedDate,
            onYearSelected = onDateClick
        )
    }
}
