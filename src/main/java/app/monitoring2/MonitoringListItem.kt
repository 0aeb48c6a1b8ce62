/*
 * Renders one card of the monitoring list from a MonitoringListItemResponse. Dates are formatted
 * with a dd.MM.yyyy pattern that is kept across recompositions. The doctor's name is built from
 * its parts, and each secondary line appears only when it has text. A tap passes the whole item
 * back through onItemClick.
 */
package app.monitoring2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One monitoring of the list: its name, its period and its doctor. A tap opens it.
 */
@Composable
internal fun MonitoringListItem(
    item: MonitoringListItemResponse,
    onItemClick: (MonitoringListItemResponse) -> Unit,
    status: MonitoringStatus,
) {
    val colors = LocalAppColors.current
    val dateFormat = remember { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()) }
    // An active monitoring shows only its start; a closed one shows its whole period.
    val period = listOfNotNull(
        item.startDate?.let(dateFormat::format),
        item.endDate?.takeIf { status == MonitoringStatus.CLOSED }?.let(dateFormat::format),
    ).joinToString(" – ")
    // The order is last, first, middle name, and null parts are dropped. A doctor with only a last
    // name shows just that. A doctor with no parts gives an empty string, which the check below
    // hides.
    val doctor = item.doctor?.let { listOfNotNull(it.lastName, it.firstName, it.middleName).joinToString(" ") }
    // Modifier order matters here. The first padding acts as an outer margin. clip comes before
    // background and clickable, so both the card and its ripple get rounded corners. The last
    // padding lies inside the tappable area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.cardBackground)
            .clickableWithRipple { onItemClick(item) }
            .padding(16.dp),
    ) {
        Text(text = item.name.orEmpty(), color = colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // A closed item with only an end date shows that date alone; with no dates at all, both
        // the line and its spacer are skipped.
        if (period.isNotEmpty()) {
            Spacer(Modifier.height(4.dp))
            Text(text = period, color = colors.textSecondary, fontSize = 14.sp)
        }
        if (!doctor.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(text = doctor, color = colors.textSecondary, fontSize = 14.sp)
        }
    }
}
