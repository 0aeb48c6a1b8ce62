/*
 * Renders the day cell at a grid index, reading the day array from state on every call so the cell
 * follows updates to that state.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import java.time.LocalDate

class DayCellContent(
    private val date: LocalDate,
    private val onDateClick: (LocalDate) -> Unit,
    private val flags: Int,
    private val days: State<Array<DayItem>>
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        val day = days.value[index]
        // A cell is selected when its day equals the date captured at construction.
        val isSelected = date == day.date
        DayCell(
            modifier = Modifier,
            day = day,
            isSelected = isSelected,
            onClick = onDateClick
        )
    }
}
