/*
 * Renders one cell of a four-column date grid as a button that shows the formatted date, is
 * highlighted when it equals the selected date, and reports its date through DateClickAction.
 */
package app.doctor.detail2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import java.text.SimpleDateFormat
import java.util.Date

class DateListItemContent(
    private val dates: List<Date>,
    private val selectedDate: Date?,
    private val dateFormatter: SimpleDateFormat,
    private val onDateClick: (Date) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        val date = dates[index]
        // Four items per row: no start gap in the first column, no top gap in the first row
        val horizontalPadding = if (index % 4 == 0) 0f else 8f
        // Example: index 5 is column 1 of row 1, so it gets 8 dp start and 8 dp top; index 4 gets
        // 0 start and 8 top.
        val verticalPadding = if (index < 4) 0f else 8f

        // Date equality compares the exact millisecond value, so a selected date with a different
        // time of day is not highlighted.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding.dp,
                    top = verticalPadding.dp
                ),
            buttonType = if (selectedDate == date) ButtonStyle.PRIMARY else ButtonStyle.LIGHT,
            buttonSize = ButtonSize.S,
            buttonShape = ButtonShape.DEFAULT,
            text = dateFormatter.format(date),
            onClick = DateClickAction(onDateClick = onDateClick, date = date)
        )
    }
}
