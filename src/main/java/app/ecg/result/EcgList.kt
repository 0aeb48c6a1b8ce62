/*
 * Draws a horizontal bar of navigation items, each an icon over a one-line label, and highlights
 * the item whose index equals selected. The bar keeps no state. A tap reports the item's index
 * through onClick, and the caller decides what becomes selected and recomposes with the new index.
 */
package app.ecg.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import app.ui.clickableWithRipple
import app.ui.dpToPx
import app.theme.LocalChatColors


@Composable
internal fun EcgList(
    selected: Int,
    list: List<NavigationItem>,
    onClick: (Int) -> Unit
) {
    // Every item gets weight 1f, so the width is split equally. With four items, each one takes a
    // quarter of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalChatColors.current.background),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The list position is both compared with selected and passed back on click. An
        // out-of-range selected value, such as -1, leaves no item highlighted.
        list.fastForEachIndexed { index, item ->
            EcgListItem(
                modifier = Modifier.weight(1f),
                onClick = onClick,
                item = item,
                index = index,
                selected = index == selected
            )
        }
    }
}

@Composable
internal fun EcgListItem(
    modifier: Modifier = Modifier,
    item: NavigationItem,
    index: Int,
    selected: Boolean,
    onClick: (Int) -> Unit
) {
    val colors = LocalChatColors.current
    // The clip comes before clickableWithRipple, so the ripple stays inside the rounded 16dp
    // corners. The fixed 56dp height keeps all cells the same size.
    Column(
        modifier = modifier
            .height(56.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickableWithRipple { onClick(index) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon has no content description, so only the label below names the item.
        Image(
            painter = painterResource(item.iconRes),
            contentDescription = null,
            colorFilter = ColorFilter.tint(if (selected) colors.primary else colors.textTertiary)
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(item.titleRes),
            color = if (selected) colors.primary else colors.textSecondary,
            textAlign = TextAlign.Center,
            fontSize = 12.dp.dpToPx(),
            lineHeight = 16.dp.dpToPx(),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
