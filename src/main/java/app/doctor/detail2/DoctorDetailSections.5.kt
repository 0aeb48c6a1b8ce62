package app.doctor.detail2

import androidx.annotation.PluralsRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model2.FeedbackItem
import app.model4.CommunicationMethod
import app.model4.Doctor
import app.theme.LocalChatColors
import app.ui.clickableWithRipple
import app.ui.getQuantityText
import ru.lordavel.lanrovex.R

@Composable
internal fun communicationMethodsSection(
    modifier: Modifier = Modifier,
    doctor: Doctor
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The title takes whatever width the option labels leave, so a long title is cut with an
        // ellipsis instead of pushing options off the row.
        Text(
            modifier = Modifier.weight(1f),
            text = "Вид связи",
            fontSize = 16.sp,
            lineHeight = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = LocalChatColors.current.textPrimary
        )

        // A method is shown unless the doctor has it explicitly disabled
        val options = remember(doctor) {
            // Options keep the enum's declaration order. Both `when` blocks are exhaustive
            // expressions, so a new CommunicationMethod entry will not compile until it gets a
            // filter rule and a label/icon pair.
            CommunicationMethod.entries
                .filter { method ->
                    when (method) {
                        // A null flag counts as allowed; only an explicit false hides the method.
                        CommunicationMethod.CHAT -> doctor.allowText != false
                        CommunicationMethod.AUDIO -> doctor.allowAudio != false
                        CommunicationMethod.VIDEO -> doctor.allowVideo != false
                    }
                }
                .map { method ->
                    when (method) {
                        CommunicationMethod.CHAT -> R.string.communication_method_chat to R.drawable.ic_chat_xs
                        CommunicationMethod.AUDIO -> R.string.communication_method_audio to R.drawable.ic_phone_xs
                        CommunicationMethod.VIDEO -> R.string.communication_method_video to R.drawable.ic_video_xs
                    }
                }
        }
        options.forEach { (titleRes, iconRes) ->
            showIconWithLabel(
                modifier = Modifier,
                label = stringResource(titleRes),
                iconPainter = painterResource(iconRes)
            )
        }
    }
}

@Composable
internal fun clickableItemRow(
    modifier: Modifier = Modifier,
    item: FeedbackItem,
    onClick: (FeedbackItem) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableWithRipple(remember(onClick, item) { { onClick(item) } })
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(item.titleRes),
            fontSize = 16.sp,
            lineHeight = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = LocalChatColors.current.textPrimary
        )

        Image(
            painter = painterResource(R.drawable.ic_m_chevron_right),
            contentDescription = null,
            colorFilter = ColorFilter.tint(LocalChatColors.current.iconSecondary)
        )
    }
}

@Composable
internal fun doctorDetailStats(
    modifier: Modifier = Modifier,
    doctor: Doctor
) {
    @Composable
    fun quantityOrNull(value: Int?, @PluralsRes pluralId: Int): Pair<String, String>? {
        // A null count drops the whole stat rather than showing an empty cell.
        val item = value ?: return null
        val label = getQuantityText(pluralId, value)
        // For example, 5 becomes "5" paired with the plural form chosen for 5.
        return item.toString() to label
    }

    val stats = listOfNotNull(
        quantityOrNull(
            value = doctor.experienceInYears,
            pluralId = R.plurals.commercial_doctor_detail_experience_years
        ),
        quantityOrNull(
            value = doctor.consultationCount,
            pluralId = R.plurals.commercial_doctor_detail_consultation_count
        ),
        quantityOrNull(
            value = doctor.reviewCount,
            pluralId = R.plurals.commercial_doctor_detail_review_count
        )
    )

    // When all three counts are null, nothing is emitted, not even the rounded background.
    if (stats.isEmpty()) return

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.backgroundSecondary)
            .padding(8.dp)
    ) {
        // n stats get n-1 dividers, and the equal weights split the remaining width evenly.
        stats.forEachIndexed { index, (value, label) ->
            // Vertical divider between neighbouring stats
            if (index > 0) {
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(LocalChatColors.current.divider)
                )
            }
            showTwoLineLabel(
                modifier = Modifier.weight(1f),
                first = value,
                second = label
            )
        }
    }
}
