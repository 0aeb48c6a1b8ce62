/*
 * Pairs a LocalDate with an enabled flag as an immutable value with data-class equality.
 */
package app.theme

import java.time.LocalDate

data class DayItem(val date: LocalDate, val enabled: Boolean)
