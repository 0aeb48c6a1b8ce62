/*
 * Pairs a LocalDate with two Boolean flags, enabled and withinMonth.
 */
package ru.lordavel.lanrovex.ui.theme.component

import java.time.LocalDate

data class DateItem(
        val date: LocalDate,
        val enabled: Boolean,
        val withinMonth: Boolean,
)
