/*
 * Shows the placeholder for an empty monitoring list: an illustration above a bold message in the
 * secondary text colour, with the message chosen by status. It has to be called inside a Box
 * scope, because it centres its column with that box's align modifier.
 */
package app.monitoring2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R

@Composable
internal fun BoxScope.EmptyMonitoringsContent(status: MonitoringStatus) {
    // The when is used as a value, so every MonitoringStatus case needs its own string; ACTIVE and
    // CLOSED each map to a separate message.
    val textRes = when (status) {
        MonitoringStatus.ACTIVE -> R.string.consultation_list_monitorings_empty_active
        MonitoringStatus.CLOSED -> R.string.consultation_list_monitorings_empty_closed
    }
    // With start alignment the image sits at the left edge of the column, while the text centres
    // its own lines.
    Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.Start) {
        Image(painter = painterResource(id = R.drawable.ic_monitorings_empty), contentDescription = null)
        Spacer(modifier = Modifier.height(24.dp))
        // Long messages wrap inside 16 dp of side padding; no line limit is set, so the ellipsis
        // only shows when the height is bounded.
        Text(
            text = stringResource(id = textRes),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = LocalAppColors.current.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
