/*
 * Renders one day of a date picker by forwarding the date item, enabled flag, modifier and
 * selection callback unchanged to DayCell.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.time.LocalDate

@Composable
fun DatePickerSheetContent(
    modifier: Modifier,
    date: DateItem,
    enabled: Boolean,
    onDateSelected: (LocalDate) -> Unit
) {
    DayCell(
        date = date,
        enabled = enabled,
        modifier = modifier,
        onDateSelected = onDateSelected,
    )
}
