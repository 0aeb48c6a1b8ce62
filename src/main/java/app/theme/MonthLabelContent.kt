/*
 * Renders one month name as a clickable label, with the text and the reported Month chosen by the
 * same index. monthNames and months must therefore line up entry for entry.
 */
package app.theme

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
import java.time.Month

class MonthLabelContent(
    private val monthNames: Array<String>,
    private val onMonthSelected: (Month) -> Unit,
    private val months: Array<Month>
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        // The background is always transparent and the text colour fixed, so this label never
        // shows a selection. The outer padding sits outside the clickable area and the inner
        // padding enlarges the tap target.
        Text(
            text = monthNames[index],
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(36))
                .background(Color.Transparent)
                .noRippleClickable(MonthClickAction(onMonthSelected, months, index))
                .padding(horizontal = 16.dp, vertical = 8.dp),

            color = LocalChatColors.current.textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
