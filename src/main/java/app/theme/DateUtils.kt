/*
 * Date helpers that bridge java.util Date/Calendar and java.time, all in the device's default time
 * zone. They cover day comparisons against today, a year count, and conversions to LocalDate and
 * YearMonth. The DateUtils object only forwards to the top-level functions.
 */
package app.theme

import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

/**
 * Counts whole years rather than days: it shifts the date back one day, takes the year difference,
 * and subtracts one more when today's day-of-year has not passed the shifted day. Example: for a
 * date on day 100 five years back, the shifted day is 99, so today on day 100 gives 5 and today on
 * day 99 gives 4.
 */
fun Date.daysFromToday(): Int {
    val today: Calendar = Calendar.getInstance()
    val startsAt: Calendar = Calendar.getInstance()
    startsAt.time = this
    startsAt.add(Calendar.DATE, -1)
    return if (today.get(Calendar.DAY_OF_YEAR) <= startsAt.get(Calendar.DAY_OF_YEAR)) {
        today.get(Calendar.YEAR) - startsAt.get(Calendar.YEAR) - 1
    } else {
        today.get(Calendar.YEAR) - startsAt.get(Calendar.YEAR)
    }
}

/**
 * Compares year and day-of-year, so any two times within the same calendar day match.
 */
fun isToday(date: Date): Boolean =
    with(Calendar.getInstance()) {
        val thisCalendar = this
        val otherCalendar = Calendar.getInstance().also { it.time = date }
        thisCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) &&
                thisCalendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)
    }

fun isTomorrow(date: Date): Boolean =
    with(Calendar.getInstance()) {
        // Shifting the current calendar forward by one day before comparing handles year ends, so
        // the last day of a year correctly matches day 1 of the next.
        add(Calendar.DAY_OF_YEAR, 1)
        val thisCalendar = this
        val otherCalendar = Calendar.getInstance().also { it.time = date }
        thisCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) &&
                thisCalendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)
    }

/**
 * Uses midnight at the start of the day in the system zone.
 */
fun LocalDate.toJavaDate(): Date {
    return Date.from(this.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant())
}

fun Date.toLocalDate(): LocalDate {
    return toInstant()
        .atZone(ZoneId.systemDefault())
        .toLocalDate()
}

fun LocalDate.toYearMonth(): YearMonth {
    return YearMonth.of(this.year, this.month)
}

fun LocalDate.toJavaDateLegacy(): Date {
    return Date.from(this.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant())
}

fun Date.toLocalDateLegacy(): LocalDate {
    return toInstant()
        .atZone(ZoneId.systemDefault())
        .toLocalDate()
}

/** The date helpers above in the form the screens call them, DateUtils.isToday(date) and so on. */
object DateUtils {
    fun daysFromToday(date: Date): Int = date.daysFromToday()

    fun isToday(date: Date): Boolean = app.theme.isToday(date)

    fun isTomorrow(date: Date): Boolean = app.theme.isTomorrow(date)
}
