/*
 * Runs as a no-argument callback that passes the held date to onDateSelected, and does nothing
 * while the date is still null.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class DateSelectionAction2(
    private val selectedDate: MutableState<LocalDate?>,
    private val onDateSelected: (LocalDate) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectedDate.value?.let(onDateSelected)
    }
}
