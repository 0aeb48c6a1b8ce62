/*
 * Renders specializations as a vertical group of tappable rows that looks like one rounded card.
 * SpecializationCard is the base row. The three wrappers differ only in corner shape: top-rounded,
 * bottom-rounded, or all-rounded. SpecializationList places each row in a lazy list and picks a
 * wrapper by its position. It also adds a divider under every row except the last. Each row calls
 * the caller's onClick with its own specialization.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.clickableWithRipple
import app.model4.Specialization
import app.theme.LocalChatColors

@Composable
fun SpecializationCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    shape: Shape = RoundedCornerShape(0.dp),
    specialization: Specialization,
    onClick: (Specialization) -> Unit
) {
    // Padding comes before clip and background, so the outer contentPadding stays transparent. It
    // also falls outside the ripple and click area.
    Row(
        modifier = modifier
            .padding(contentPadding)
            .clip(shape)
            .background(
                color = when (specialization.enabled) {
                    // Only the background depends on enabled. The click handler still fires for
                    // disabled items.
                    true -> LocalChatColors.current.cardBackground
                    else -> LocalChatColors.current.cardBackgroundDisabled }
            )
            .clickableWithRipple { onClick(specialization) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the title take the space left after the arrow. It is cut to one line,
        // so long titles do not push the icon out.
        Text(
            text = specialization.title.toString(),
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 18.sp,
            maxLines = 1,
        )
        ForwardIcon(
            modifier = Modifier.padding(top = 16.dp, end = 16.dp, bottom = 16.dp),
        )
    }
}

@Composable
fun SpecializationDivider(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
) {
    // Padding is applied before background, so the 1dp line is inset by contentPadding on each
    // side. With the default, that is 16dp, matching the card edges.
    Spacer(
        modifier = modifier
            .height(1.dp)
            .padding(contentPadding)
            .background(LocalChatColors.current.divider)
    )
}

@Composable
fun SpecializationCardPaddedAll(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    specialization: Specialization,
    onClick: (Specialization) -> Unit
) {
    // Rounds only the top corners, for the first row of a group.
    SpecializationCard(
        modifier = modifier,
        contentPadding = contentPadding,
        shape = RoundedCornerShape(
            topStart = 8.dp,
            topEnd = 8.dp,
        ),
        specialization = specialization,
        onClick = onClick,
    )
}

@Composable
fun SpecializationCardPaddedVertical(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    specialization: Specialization,
    onClick: (Specialization) -> Unit
) {
    // Rounds only the bottom corners, for the last row of a group.
    SpecializationCard(
        modifier = modifier,
        contentPadding = contentPadding,
        shape = RoundedCornerShape(
            bottomStart = 8.dp,
            bottomEnd = 8.dp,
        ),
        specialization = specialization,
        onClick = onClick,
    )
}

@Composable
fun SpecializationCardCompact(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    specialization: Specialization,
    onClick: (Specialization) -> Unit
) {
    // Rounds all four corners, for a group holding a single row.
    SpecializationCard(
        modifier = modifier,
        contentPadding = contentPadding,
        shape = RoundedCornerShape(8.dp),
        specialization = specialization,
        onClick = onClick,
    )
}

fun LazyListScope.SpecializationList(
    items: List<Specialization>,
    onClick: (Specialization) -> Unit
) {
    // With a null key, items are identified by position. An empty list emits nothing.
    itemsIndexed(
        items = items,
        key = null
    ) { index, item ->
        when {
            // This check must come first. With one item, index 0 is also lastIndex, and that row
            // needs all corners rounded.
            items.size == 1 -> {
                SpecializationCardCompact(
                    modifier = Modifier.fillMaxWidth(),
                    specialization = item,
                    onClick = onClick
                )
            }

            // The first of several rows gets top corners and a divider below. For three items, the
            // layout is top-rounded plus divider, square plus divider, then bottom-rounded.
            index == 0 -> {
                SpecializationCardPaddedAll(
                    modifier = Modifier.fillMaxWidth(),
                    specialization = item,
                    onClick = onClick
                )

                SpecializationDivider(
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // The last row ends the group, so it gets no divider below it.
            index == items.lastIndex -> {
                SpecializationCardPaddedVertical(
                    modifier = Modifier.fillMaxWidth(),
                    specialization = item,
                    onClick = onClick
                )
            }

            else -> {
                // Middle rows keep the default square shape so they join the rows above and below.
                SpecializationCard(
                    modifier = Modifier.fillMaxWidth(),
                    specialization = item,
                    onClick = onClick
                )

                SpecializationDivider(
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
