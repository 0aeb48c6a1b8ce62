package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.time.LocalDate

/** Draws one day of the month grid with the given arguments. */
@Composable
internal fun DatePickerLambda(
    modifier: Modifier,
    day: DayItem,
    selected: Boolean,
    onDateSelected: (LocalDate) -> Unit,
) {
    DayCell(modifier, day, selected, onDateSelected)
}
