/*
 * Shows a month calendar by passing the allowed date range, the current selection and both
 * callbacks straight to MonthCalendar, unchanged.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable
import java.time.LocalDate

@Composable
fun DatePickerDialogContent(
    minDate: LocalDate,
    maxDate: LocalDate,
    selectedDate: LocalDate,
    onDismiss: () -> Unit,
    onDateSelected: (LocalDate) -> Unit
) {
    MonthCalendar(
        minDate = minDate,
        maxDate = maxDate,
        selectedDate = selectedDate,
        onDateSelected = onDateSelected,
        onDismiss = onDismiss
    )
}
