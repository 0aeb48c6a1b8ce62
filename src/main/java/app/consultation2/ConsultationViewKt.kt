/*
 * Composables that render a consultation chat screen. ChatScreen wraps everything in
 * ThemedContainer, adds a titled header and then ConsultationContent. That content stacks three
 * parts top to bottom: the doctor details row, the queue info block and a status illustration.
 * Every text and background color is read from LocalChatColors.current. Any null field of the
 * Consultation is shown as an empty string rather than hiding its element.
 */
package app.consultation2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.remember
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import app.theme.LocalChatColors
import app.consultation.Consultation
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.IconWithText as IconLabel
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ui.theme.ThemedContainer
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun ConsultationDetails(
    modifier: Modifier = Modifier,
    consultation: Consultation
) {
    // remember with no keys builds each SimpleDateFormat once for this call site, not on every
    // recomposition. A slot at 09:07 on 5 March gives "05 March" in an English default locale and
    // "09:07".
    val dateFormatter = remember { SimpleDateFormat("dd MMMM", Locale.getDefault()) }
    val timeFormatter = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val queue = consultation.queue
    // A null queue gives an empty name and so empty initials. Because split uses limit = 2, the
    // second part is the rest of the string, so "ab cd ef" yields ["ab", "cd ef"] and the initials
    // "AC".
    val doctorName = queue?.name ?: ""
    // Initials from the first letters of at most two words of the name
    val initials = doctorName.split(" ", limit = 2).joinToString("") { it.firstOrNull()?.uppercase() ?: "" }
    // A null slotDate gives empty strings, so both icon labels are still laid out, just without
    // text.
    val dateText = consultation.slotDate?.let { dateFormatter.format(it) } ?: ""
    val timeText = consultation.slotDate?.let { timeFormatter.format(it) } ?: ""

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
    ) {
        // The initials and title come from the queue name.
        InitialsAvatar(
            size = 64.dp, initials = initials
        )
        // weight(1f) gives this column whatever width is left after the 64dp avatar and the date
        // column. Long names then wrap up to three lines and ellipsize instead of pushing the date
        // off screen.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f)
        ) {
            Text(
                text = doctorName,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = LocalChatColors.current.textPrimary,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
            Text(
                text = queue?.description ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                color = LocalChatColors.current.textSecondary,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        // This column is sized to its content and right-aligns the date and time labels at the
        // row's end.
        Column(
            modifier = Modifier.padding(start = 8.dp),
            horizontalAlignment = Alignment.End
        ) {
            IconLabel(
                iconRes = R.drawable.ic_slot_date_24,
                text = dateText,
            )
            IconLabel(
                iconRes = R.drawable.ic_slot_time_24,
                text = timeText,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}

/**
 * Takes no consultation and always shows the same illustration and new-consultation text. The
 * modifier has no default, so callers must supply the sizing.
 */
@Composable
fun ConsultationStatus(
    modifier: Modifier,
) {
    // The Box centers the column inside whatever space the caller's modifier gives it.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
        ) {
            Image(
                painter = painterResource(R.drawable.ic_illustration_consultation_new),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 26.dp)
            )
            Text(
                text = stringResource(R.string.chat_consultation_status_text_new),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = LocalChatColors.current.textSecondary,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * Shows a one-line section title followed by the consultation message in a rounded surface-colored
 * box.
 */
@Composable
fun QueueInfo(
    modifier: Modifier = Modifier,
    consultation: Consultation
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.queue_info_description_title),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            color = LocalChatColors.current.textPrimary,
            textAlign = TextAlign.Start,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The message has no maxLines, so it wraps to full length. A null message still draws the
        // empty box with its 16dp padding. clip comes before background so the fill has rounded
        // corners, and padding comes after background so it sits inside the colored area.
        Text(
            text = consultation.message ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(LocalChatColors.current.surface)
                .padding(16.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            color = LocalChatColors.current.textSecondary,
            textAlign = TextAlign.Start,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * expanded is passed to TitledSection as its enabled flag. The two callbacks are passed through to
 * that section unchanged.
 */
@Composable
fun ChatScreen(
    expanded: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    consultation: Consultation,
) {
    ThemedContainer {
        // The background color is read inside ThemedContainer and reused for the title section, so
        // the header and the screen body share the same color.
        val backgroundColor = LocalChatColors.current.background
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
        ) {
            TitledSection(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.chat_title),
                enabled = expanded,
                onBackClick = onBackClick,
                onCloseClick = onCloseClick,
                backgroundColor = backgroundColor,
            )
            ConsultationContent(
                consultation = consultation
            )
        }
    }
}

/**
 * The order of the children fixes the vertical layout. The details and queue info take their
 * natural height.
 */
@Composable
fun ConsultationContent(
    consultation: Consultation
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        ConsultationDetails(
            consultation = consultation
        )
        QueueInfo(
            modifier = Modifier.padding(top = 8.dp),
            consultation = consultation
        )
        // weight(1f) gives the status part all remaining height, so its Box centers the
        // illustration in the leftover space below the queue info.
        ConsultationStatus(
            modifier = Modifier.weight(1f)
        )
    }
}
