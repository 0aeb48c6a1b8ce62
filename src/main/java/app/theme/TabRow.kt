/*
 * Draws a single row of text tabs with equal widths inside a rounded, shadowed container and
 * highlights the tab at selectedIndex. Sizes come from tabsSize and colors come from
 * LocalChatColors. Clicks report the tapped index through onTabClick. The selection itself is kept
 * by the caller, which must pass the new index back in for the highlight to move.
 */
package app.theme

import ru.lordavel.lanrovex.ui.theme.component.TabRowSize

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TabRow(
    modifier: Modifier = Modifier,
    tabsSize: TabRowSize,
    items: List<String>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit
) {
    val currentIndex = selectedIndex
    val shape = RoundedCornerShape(tabsSize.cornerRadius)

    // Because the shadow uses clip = true, the tabs are clipped to the container's rounded
    // corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(8.dp, shape, clip = true)
            .background(LocalChatColors.current.tabBackground),
        verticalAlignment = Alignment.CenterVertically

    ) {
        // An index that matches no tab, such as -1, leaves every tab in the unselected colors.
        items.forEachIndexed { index, text ->
            val (backgroundColorValue, contentColorValue) = if (index == currentIndex) {
                LocalChatColors.current.selectedTabBackground to LocalChatColors.current.selectedTabContent
            } else {
                LocalChatColors.current.tabBackground to LocalChatColors.current.tabContent
            }

            // Each tab animates its own colors toward the new target when the selection changes,
            // so the old tab fades out while the new one fades in.
            val backgroundColor by animateColorAsState(backgroundColorValue)
            val contentColor by animateColorAsState(contentColorValue)

            // clip comes before background so the highlight has rounded corners. The click
            // modifier comes before padding, so the padded area responds to taps. Setting
            // lineHeight equal to fontSize and using one line with an ellipsis keeps every tab the
            // same height.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .clip(shape)
                    .background(backgroundColor)
                    .noRippleClickable { onTabClick(index) }
                    .padding(horizontal = tabsSize.horizontalPadding, vertical = tabsSize.verticalPadding),
                color = contentColor,
                fontSize = tabsSize.fontSize,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                lineHeight = tabsSize.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
