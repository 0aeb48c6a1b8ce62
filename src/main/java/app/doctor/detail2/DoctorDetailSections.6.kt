package app.doctor.detail2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.ChatTheme
import app.ui.clickableWithoutRipple
import java.text.SimpleDateFormat
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse

@Composable
internal fun NothingFound(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ChatTheme.colors.backgroundSecondary),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_no_found_xl),
            contentDescription = null,
            colorFilter = ColorFilter.tint(ChatTheme.colors.primary)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(id = R.string.commercial_doctor_detail_feedback_nothing_found_title),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ChatTheme.colors.text,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.title16Medium
            )
            Text(
                text = stringResource(id = R.string.commercial_doctor_detail_feedback_nothing_found_subtitle),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ChatTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.text14Reg
            )
        }
    }
}

@Composable
internal fun Feedback(
    modifier: Modifier = Modifier,
    item: DoctorFeedbackResponse,
    dateFormat: SimpleDateFormat,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ChatTheme.colors.background)
            .padding(vertical = 16.dp)
            .animateContentSize(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = item.diagnosis ?: stringResource(id = R.string.commercial_doctor_detail_feedback_no_diagnosis),
                modifier = Modifier.weight(1f),
                color = ChatTheme.colors.text,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.title16Medium
            )

            Text(
                text = item.date?.let { dateFormat.format(it) } ?: "",
                color = ChatTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                style = ChatTheme.typography.text14Reg
            )
        }

        // Set once the collapsed text did not fit into its line limit
        val isTextOverflowed = remember {
            mutableStateOf(false)
        }

        // Held only by remember, so the expanded state is lost when this item leaves composition.
        val isExpanded = remember {
            mutableStateOf(false)
        }

        // Collapsed shows at most 5 lines, expanded shows all of them; the line limit and the
        // toggle label always change together.
        val (maxLines, textButtonRes) = remember(isExpanded.value) {
            if (isExpanded.value) Int.MAX_VALUE to R.string.commercial_doctor_detail_feedback_text_collapse
            else 5 to R.string.commercial_doctor_detail_feedback_text_expand
        }

        // A null comment renders as empty text, which never overflows.
        Text(
            text = item.comment ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp),
            color = ChatTheme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            onTextLayout = remember(isTextOverflowed) {
                { result: TextLayoutResult ->
                    if (!isTextOverflowed.value) {
                        // Latches to true: once the text is expanded it no longer overflows, and
                        // without this guard the toggle would disappear with no way to collapse
                        // again.
                        isTextOverflowed.value = result.hasVisualOverflow
                    }
                }
            },
            style = ChatTheme.typography.note12Reg
        )

        // Comments that fit into 5 lines get no toggle, because overflow is never reported for
        // them.
        if (isTextOverflowed.value) {
            Text(
                text = stringResource(id = textButtonRes),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .clickableWithoutRipple(remember(isExpanded) { { isExpanded.value = !isExpanded.value } })
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                color = ChatTheme.colors.accent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ChatTheme.typography.buttonS
            )
        }

        // Missing tags are dropped, so the tag row is skipped when both are null.
        val satisfactionRatings = listOfNotNull(
            item.primaryTag,
            item.secondaryTag,
        )

        if (satisfactionRatings.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (isTextOverflowed.value) 4.dp else 16.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                satisfactionRatings.forEach {
                    Text(
                        text = stringResource(id = it.title),
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(ChatTheme.colors.backgroundSecondary)
                            .padding(6.dp),
                        color = ChatTheme.colors.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChatTheme.typography.caption12Medium
                    )
                }
            }
        }
    }
}
