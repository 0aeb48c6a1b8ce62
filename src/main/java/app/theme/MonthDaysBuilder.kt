/*
 * Builds the days for a month grid as whole Monday-to-Sunday weeks. A day is marked valid only if
 * it lies in the month and in the range. Each call returns a new array.
 */
package app.theme

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit

class MonthDaysBuilder(
    private val month: LocalDate,
    private val rangeStart: LocalDate,
    private val rangeEnd: LocalDate
) : () -> Array<DayItem> {
    override fun invoke(): Array<DayItem> {
        fun LocalDate.isBetween(start: LocalDate, end: LocalDate): Boolean {
            // The comparisons are strict, so the range ends themselves would fail without the
            // one-day widening below.
            return isAfter(start) && isBefore(end)
        }

        // Whole weeks from the Monday on or before `month` to the Sunday closing the month's last week
        var currentDate = month
        // Because the walk starts from `month` itself, `month` must be the first of the month for
        // the grid to cover the whole month.
        while (currentDate.dayOfWeek != DayOfWeek.MONDAY) {
            currentDate = currentDate.minusDays(1)
        }

        var endDate = month.withDayOfMonth(month.lengthOfMonth())
        while (endDate.dayOfWeek != DayOfWeek.SUNDAY) {
            endDate = endDate.plusDays(1)
        }

        // The end is exclusive, so one day is added. For a 30-day month starting on a Wednesday: 2
        // days before, 30 days in the month and 3 days after give 35 days, which is 5 weeks.
        val totalDays = ChronoUnit.DAYS.between(currentDate, endDate.plusDays(1)).toInt()
        val currentYearMonth = YearMonth.of(month.year, month.month)
        // Widening each bound by a day makes the strict check include rangeStart and rangeEnd.
        val adjustedRangeStart = rangeStart.minusDays(1)
        val adjustedRangeEnd = rangeEnd.plusDays(1)

        return Array(totalDays) { i ->
            val date = currentDate.plusDays(i.toLong())
            val isValid = date.isBetween(adjustedRangeStart, adjustedRangeEnd) &&
                    (YearMonth.of(date.year, date.month) == currentYearMonth)

            DayItem(date, isValid)
        }
    }
}
