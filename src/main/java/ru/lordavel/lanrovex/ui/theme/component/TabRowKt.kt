/*
 * Draws a row of equal-width text tabs on a shadowed, rounded background and highlights the tab at
 * selectedIndex with theme colours that animate on change. Corner, padding and text sizes come
 * from tabsSize. A tab click only reports its index through onTabClick, so the caller must pass
 * back the new selectedIndex.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.clickableWithRipple
import app.theme.LocalChatColors

@Composable
fun TabRow(
    modifier: Modifier = Modifier,
    tabsSize: TabRowSize,
    items: List<String>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
) {
    val shape = RoundedCornerShape(tabsSize.cornerRadius)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(elevation = 8.dp, shape = shape, clip = true)
            .background(LocalChatColors.current.tabBackground),
    ) {
        items.forEachIndexed { index, title ->
            val isSelected = index == selectedIndex
            // Picks the selected or normal colour pair. With selectedIndex 1 and three items, only
            // the middle tab uses the selected colours; an index outside the list highlights no
            // tab.
            val (containerColor, contentColor) = if (isSelected) {
                Pair(LocalChatColors.current.selectedTabBackground, LocalChatColors.current.selectedTabText)
            } else {
                Pair(LocalChatColors.current.tabBackground, LocalChatColors.current.tabText)
            }
            // Each change of target fades the colour from its previous value instead of switching
            // at once.
            val animatedContainer = animateColorAsState(targetValue = containerColor)
            val animatedContent = animateColorAsState(targetValue = contentColor)
            // Remembered per index so the same click lambda is reused until onTabClick or the
            // index changes.
            val onClick = remember(onTabClick, index) { { onTabClick(index) } }
            // Clipping before the background gives each tab's colour the rounded shape. A
            // lineHeight equal to fontSize and a single ellipsized line keep all tabs the same
            // height.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .clip(shape)
                    .background(animatedContainer.value)
                    .clickableWithRipple(onClick)
                    .padding(horizontal = tabsSize.horizontalPadding, vertical = tabsSize.verticalPadding),
                text = title,
                color = animatedContent.value,
                fontSize = tabsSize.fontSize,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                lineHeight = tabsSize.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
