package app.doctor.detail2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.booking.BookingOption
import app.model4.Doctor
import app.model4.FeedbackReaction
import app.theme.ChatTheme
import app.theme.GridLayout
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.SegmentedControl
import ru.lordavel.lanrovex.ui.theme.component.SegmentedControlStyle

object DoctorDetailSections {

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ReactionRows(modifier: Modifier = Modifier, reactions: List<Pair<FeedbackReaction, Int>>) {

        // An empty list renders nothing rather than an empty padded row.
        if (reactions.isEmpty()) {
            return
        }

        val rowItemSpacing = 8.dp
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(rowItemSpacing)
        ) {
            reactions.forEach { (reaction, count) ->
                val (backgroundColor, textColor) = when (reaction) {
                    FeedbackReaction.LIKE -> ChatTheme.colors.primaryContainer to ChatTheme.colors.onPrimaryContainer
                    FeedbackReaction.DISLIKE -> ChatTheme.colors.secondaryContainer to ChatTheme.colors.onSecondaryContainer
                    FeedbackReaction.LOVE -> ChatTheme.colors.tertiaryContainer to ChatTheme.colors.onTertiaryContainer
                    FeedbackReaction.LAUGH -> ChatTheme.colors.successContainer to ChatTheme.colors.onSuccessContainer
                    FeedbackReaction.SAD -> ChatTheme.colors.warningContainer to ChatTheme.colors.onWarningContainer
                    FeedbackReaction.ANGRY -> ChatTheme.colors.surfaceVariant to ChatTheme.colors.onSurfaceVariant
                }

                // Each tile gets an equal share of the width whatever its text length. The 8dp
                // spacing is also used as the corner radius and inner padding.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(rowItemSpacing))
                        .background(backgroundColor)
                        .padding(rowItemSpacing),
                    verticalArrangement = Arrangement.spacedBy(rowItemSpacing),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(reaction.icon),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    Text(
                        text = stringResource(reaction.title),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChatTheme.typography.captionMedium
                    )
                    // The count is passed twice: once to pick the plural form and once as the
                    // format argument, so 1 and 5 can use different wording.
                    Text(
                        text = pluralStringResource(
                            R.plurals.commercial_doctor_detail_reaction_count,
                            count,
                            count
                        ),
                        color = ChatTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChatTheme.typography.captionRegular,
                    )
                }
            }
        }
    }

    @Composable
    fun RegaliaBadges(modifier: Modifier = Modifier, doctor: Doctor) {

        // The list is rebuilt only when the regalia value changes. Missing category, degree or
        // rank entries are dropped, so it holds 0 to 3 titles, always in that order.
        val regaliaBadgesList = remember(doctor.regalia) {
            val regalia = doctor.regalia
            listOfNotNull(
                regalia?.category?.titleRes,
                regalia?.degree?.titleRes,
                regalia?.rank?.titleRes
            )
        }

        // With no titles the section emits nothing, including its horizontal padding.
        if (regaliaBadgesList.isEmpty()) {
            return
        }
        val regaliaItemHorizontalPadding = 8.dp
        val regaliaItemVerticalPadding = 8.dp

        // The index-based padding below relies on the 2 passed here as the items per row, so both
        // must change together.
        GridLayout(
            modifier.padding(horizontal = 16.dp),
            2,
            regaliaBadgesList.size,
            true
        ) { index ->
            val regaliaRes = regaliaBadgesList[index]
            // Gaps are added only between badges, assuming rows of two: even indexes start a row
            // and get no start padding, and indexes 0 and 1 form the first row and get no top
            // padding. With three badges, index 2 gets 8dp on top and none at the start.
            val horizontalPadding =
                if (index % 2 == 0) 0.dp else regaliaItemHorizontalPadding
            val verticalPadding =
                if (index < 2) 0.dp else regaliaItemVerticalPadding

            val itemModifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = verticalPadding
                )
                .clip(RoundedCornerShape(4.dp))
                .background(ChatTheme.colors.surfaceVariant)
                .padding(8.dp)

            Text(
                text = stringResource(regaliaRes),
                modifier = itemModifier,
                color = ChatTheme.colors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @Composable
    fun EnumSelector(
        modifier: Modifier = Modifier,
        selected: OrderType,
        onSelect: (OrderType) -> Unit
    ) {
        // The array order fixes both the label order and the index that onSelect maps back, so
        // labels and items must stay in step.
        val items = remember { OrderType.values() }
        val labels = items.map { stringResource(it.titleRes) }

        SegmentedControl(
            modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            SegmentedControlStyle.Compact,
            labels,
            items.indexOf(selected)
        ) { index: Int ->
            onSelect(items[index])
        }
    }

    @Composable
    fun DoctorDetailPanel(
        modifier: Modifier = Modifier,
        doctor: Doctor,
        onBack: () -> Unit,
        onBookingOptionClick: (BookingOption) -> Unit
    ) {
        // Sections stack in this fixed order, each 16dp below the previous one.
        Column(modifier = modifier) {
            DoctorSummarySection(Modifier.padding(top = 16.dp), doctor)
            DoctorDetailsSection(Modifier.padding(top = 16.dp), doctor)
            DoctorActionSection(Modifier.padding(top = 16.dp), doctor, onBack)
            DoctorOptionsSection(Modifier.padding(top = 16.dp), doctor, onBookingOptionClick)
        }
    }

}
