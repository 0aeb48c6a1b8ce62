/*
 * Compares the year and day-of-year fields, so 23:59 and 00:01 of the next day are different days,
 * and the same date in two different years never matches.
 */
package dates

import java.util.Calendar
import java.util.Date

/**
 * Whether two dates fall on the same calendar day in the default time zone; null when either is
 * missing.
 */
fun isSameDay(first: Date?, second: Date?): Boolean? {
    if (first == null || second == null) return null
    val a = Calendar.getInstance().apply { time = first }
    val b = Calendar.getInstance().apply { time = second }
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
