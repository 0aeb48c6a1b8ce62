/*
 * Builds the Compose screen that lists insurance policies, with an add-policy button, a two-way
 * filter toggle and one card per policy. PolicyScreen wraps everything in the chat theme, a
 * window-insets provider and the shared Layout frame, then hands the data and callbacks down to
 * PolicyListContent. The list places the add button and the filter row at the top, followed by a
 * PolicyCard for each policy. None of these functions holds list or filter state: the caller
 * supplies the list and the inActive flag, and reacts to every click through the lambdas.
 */
package app.insurance.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.InsuranceDescriptionData
import app.theme.LocalChatColors
import app.theme.ChatTheme
import app.ui.ChatViewState
import app.ui.clickableWithoutRipple
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Composable
fun PolicyScreen(
    policyList: List<InsuranceDescriptionData>,
    isExpanded: Boolean,
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit,
    viewState: ChatViewState,
    onRefresh: () -> Unit,
    onAddPolicyClick: () -> Unit,
    onDescriptionClick: (InsuranceDescriptionData) -> Unit,
    onOnlyActiveClick: () -> Unit,
    onShowAllClick: () -> Unit,
    inActive: Boolean
) {
    // ProvideWindowInsets has to enclose the content because PolicyListContent reads
    // LocalWindowInsets to pad the list above the navigation bar.
    ChatTheme {
        ProvideWindowInsets {
            // Back is always enabled here, and the refresh callback is passed to Layout as its
            // reconnect action.
            Layout(
                isExpanded = isExpanded,
                backEnabled = true,
                onCloseClick = onCloseClick,
                onBackClick = onBackClick,
                viewState = viewState,
                onReconnectClick = onRefresh
            ) {
                PolicyListContent(
                    policyList = policyList,
                    onAddPolicyClick = onAddPolicyClick,
                    onDescriptionClick = onDescriptionClick,
                    onOnlyActiveClick = onOnlyActiveClick,
                    onShowAllClick = onShowAllClick,
                    inActive = inActive
                )
            }
        }
    }
}

/**
 * Shows two equal-width segments whose highlight follows inActive: when it is true, "show all"
 * gets the primary colours and "only active" the surface colours, and when it is false the two
 * swap. The row only forwards clicks and never changes inActive itself, so the highlight moves
 * only after the caller recomposes with a new flag value.
 */
@Composable
fun ActiveFilterRow(
    modifier: Modifier = Modifier,
    onOnlyActiveClick: () -> Unit,
    onShowAllClick: () -> Unit,
    inActive: Boolean
) = Row(
    modifier = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .background(LocalChatColors.current.surface)
) {
    // The modifier order matters. Clip runs before background so the fill is rounded. Clickable
    // runs before the vertical padding, so the padded area also takes taps.
    Text(
        text = stringResource(R.string.only_active),
        modifier = Modifier
            .fillMaxHeight()
            .weight(1f)
            .clip(RoundedCornerShape(4.dp))
            .background(if (inActive) LocalChatColors.current.surface else LocalChatColors.current.primary)
            .clickableWithoutRipple(onOnlyActiveClick)
            .padding(top = 8.dp, bottom = 8.dp),
        color = if (inActive) LocalChatColors.current.onSurface else LocalChatColors.current.onPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )
    // Uses the same styling as the left segment but with the colour choices reversed, so exactly
    // one of the two segments is highlighted at a time.
    Text(
        text = stringResource(R.string.show_all),
        modifier = Modifier
            .fillMaxHeight()
            .weight(1f)
            .clip(RoundedCornerShape(4.dp))
            .background(if (inActive) LocalChatColors.current.primary else LocalChatColors.current.surface)
            .clickableWithoutRipple(onShowAllClick)
            .padding(top = 8.dp, bottom = 8.dp),
        color = if (inActive) LocalChatColors.current.onPrimary else LocalChatColors.current.onSurface,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )
}

/**
 * The first horizontal padding runs before clip and background, so it acts as an outer margin that
 * leaves 16dp of background visible on each side. The final padding sits inside the rounded,
 * clickable surface.
 */
@Composable
fun AddPolicyButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) = Row(
    modifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(LocalChatColors.current.surface)
        .clickableWithoutRipple(onClick)
        .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // Draws the add icon on a filled circle and tints it with the primary colour. It has no
    // content description, so only the text next to it labels the button.
    Image(
        painter = painterResource(R.drawable.ic_add),
        contentDescription = null,
        modifier = Modifier
            .background(LocalChatColors.current.primaryContainer, CircleShape)
            .padding(10.dp),
        colorFilter = ColorFilter.tint(LocalChatColors.current.primary)
    )
    // The text takes all the width left over from the icon and is cut to a single ellipsized line,
    // so long translations cannot make the button taller.
    Text(
        text = stringResource(R.string.insurance_add_policy),
        modifier = Modifier.weight(1f),
        color = LocalChatColors.current.onSurface,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        lineHeight = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Lays out a lazy list with two fixed header items and then one card per policy. With an empty
 * policyList the screen still shows the add button and the filter row. The content padding comes
 * from the navigation-bar insets, so the last card can scroll clear of the system bar.
 */
@Composable
fun PolicyListContent(
    policyList: List<InsuranceDescriptionData>,
    onAddPolicyClick: () -> Unit,
    onDescriptionClick: (InsuranceDescriptionData) -> Unit,
    onOnlyActiveClick: () -> Unit,
    onShowAllClick: () -> Unit,
    inActive: Boolean
) = LazyColumn(
    modifier = Modifier.background(LocalChatColors.current.background, RectangleShape),
    contentPadding = rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars)
) {
    // The header items have no keys, and the policy items are keyed by position only.
    item {
        AddPolicyButton(
            modifier = Modifier.padding(top = 16.dp),
            onClick = onAddPolicyClick
        )
    }
    item {
        // The two padding calls stack: the first adds 8dp at the start and end, and the second
        // adds a 16dp gap below the filter row.
        ActiveFilterRow(
            modifier = Modifier
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .padding(bottom = 16.dp),
            onOnlyActiveClick = onOnlyActiveClick,
            onShowAllClick = onShowAllClick,
            inActive = inActive
        )
    }
    // Each card gets the same description callback, and the card passes its own policy back when
    // the callback fires.
    items(policyList) { policy ->
        PolicyCard(
            policy = policy,
            onPolicyClick = onDescriptionClick
        )
    }
}

/**
 * Formats the policy's dates, then shows its name, number, purchase date, period of cover and
 * status in two rows of two equal columns. A description link appears below them only when a
 * description exists. Any missing text field is shown as an empty string instead of failing.
 */
@Composable
fun PolicyCard(
    modifier: Modifier = Modifier,
    policy: InsuranceDescriptionData,
    onPolicyClick: (InsuranceDescriptionData) -> Unit
) {
    // The formatter is created once for each card's composition instead of on every recomposition.
    // Its time zone is fixed to UTC, so a date stored as a UTC moment shows its UTC calendar day
    // on every device. For example, a moment late in the UTC day is not shown as the next day on a
    // device set ahead of UTC.
    val sdf = remember {
        SimpleDateFormat(
            "dd.MM.yyyy",
            Locale.getDefault()
        ).also { it.timeZone = TimeZone.getTimeZone("UTC") }
    }
    // A missing purchase date becomes an empty string right away. The start and end dates stay
    // nullable until they are inserted into the period string further down.
    val purchaseTime = policy.purchaseDate?.let { sdf.format(it) } ?: ""
    val fromActionTime = policy.startDate?.let { sdf.format(it) }
    val toActionTime = policy.endDate?.let { sdf.format(it) }
    // A null active flag is treated as false, so the card then shows the ended status in the error
    // colour.
    val status = policy.active ?: false
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.surface)
            .padding(16.dp)
    ) {
        // The name has no line limit, so a long name wraps onto more lines instead of being cut
        // off.
        Text(
            text = policy.name ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = LocalChatColors.current.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis
        )
        // Both columns in each row use weight 1f, so the label/value pairs split the width evenly
        // with a 16dp gap between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.insurance_policy_number),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = policy.number ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.insurance_date_of_purchase),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = purchaseTime,
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.insurance_time_of_action),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
                // The period is built from one string resource with two arguments. If the start
                // date is missing but the end date is present, the first argument is an empty
                // string and only the end date shows.
                Text(
                    text = stringResource(
                        R.string.insurance_time_of_action_time,
                        fromActionTime ?: "",
                        toActionTime ?: ""
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.insurance_status),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
                // The same status flag picks both the label resource and the colour, so the text
                // and its colour always match.
                Text(
                    text = stringResource(
                        if (status) R.string.insurance_status_active
                        else R.string.insurance_status_ended
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = if (status) LocalChatColors.current.success else LocalChatColors.current.error,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The description link is shown only when the policy has a non-blank description
        if (!policy.description.isNullOrBlank()) {
            // Clicking anywhere in this row, including its padding, passes the whole policy object
            // to onPolicyClick, not just its description.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalChatColors.current.surfaceSecondary)
                    .clickableWithoutRipple { onPolicyClick(policy) }
                    .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The document icon uses the theme's icon tint and has no content description, so
                // only the text beside it labels the link.
                Image(
                    painter = painterResource(R.drawable.ic_document_24),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(LocalChatColors.current.icon)
                )
                Text(
                    text = stringResource(R.string.insurance_list_description),
                    modifier = Modifier.weight(1f),
                    color = LocalChatColors.current.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
