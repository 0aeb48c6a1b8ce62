/*
 * Renders one year label in a scrolling list. The label picks the date at a given index, animates
 * its colours when it becomes selected, and reports the date on click.
 */
package app.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate

class DayLabelContent(
    private val dates: Array<LocalDate>,
    private val selectedDate: LocalDate,
    private val onDateClick: (LocalDate) -> Unit
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        val date = dates[index]
        val isSelected = selectedDate == date

        // animateColorAsState eases between transparent and the theme's selected colour, so the
        // highlight fades in and out rather than switching.
        val backgroundColor = animateColorAsState(
            targetValue = if (isSelected) {
                LocalChatColors.current.selectedBackgroundColor
            } else {
                Color.Transparent
            }
        ).value

        val textColor = animateColorAsState(
            targetValue = if (isSelected) {
                LocalChatColors.current.selectedTextColor
            } else {
                LocalChatColors.current.textColor
            }
        ).value

        // Only the year of the date is shown.
        Text(
            text = date.year.toString(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(36))
                .background(
                    color = backgroundColor
                )
                .noRippleClickable(DateClickAction(onDateClick, date))
                .padding(horizontal = 16.dp, vertical = 8.dp),

            color = textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = LocalChatTypography.current.text14Reg.copy(fontFeatureSettings = "tnum")
        )
    }
}
