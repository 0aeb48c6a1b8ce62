/*
 * Draws a screen header: a row with a back button or a 16 dp gap, a title that fills the leftover
 * width, an optional filter icon and a round close button, with a 1 dp divider underneath. The two
 * TitledSection overloads both end in TitledSectionContent: one maps enabled and onCloseClick onto
 * showBack and onTitleClick, and the other turns its color into the isHighlighted flag that picks
 * the close button's disc color. Every color is read from ChatTheme.LocalChatColors during
 * composition.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTheme
import app.ui.clickableWithRipple

@Composable
fun TitledSection(
    modifier: Modifier = Modifier,
    title: String,
    showBack: Boolean = false,
    showFilter: Boolean = false,
    onBackClick: () -> Unit = {},
    onTitleClick: () -> Unit = {},
    onFilterClick: () -> Unit = {},
    color: Color,
) {
    // isHighlighted is true only when color equals the theme's backgroundColor exactly, so any
    // other color, even a close shade, gives the plain style.
    TitledSectionContent(
        modifier = modifier,
        title = title,
        showBack = showBack,
        showFilter = showFilter,
        onBackClick = onBackClick,
        onTitleClick = onTitleClick,
        onFilterClick = onFilterClick,
        isHighlighted = color == ChatTheme.LocalChatColors.current.backgroundColor
    )
}

@Composable
fun TitledSectionContent(
    modifier: Modifier = Modifier,
    title: String,
    showBack: Boolean = false,
    showFilter: Boolean = false,
    onBackClick: () -> Unit = {},
    onTitleClick: () -> Unit = {},
    onFilterClick: () -> Unit = {},
    isHighlighted: Boolean = false,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier goes on the row only, so padding or sizing passed in does not
        // reach the divider below.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding before clip leaves a 2 dp margin outside the round ripple area, and the 6 dp
            // after it insets the icon within that circle.
            if (showBack) Box(
                Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .clickableWithRipple(onBackClick)
                    .padding(6.dp),
                contentAlignment = Alignment.Center,
            ) {
                BackIcon()
            }
            else Spacer(Modifier.width(16.dp))
            // weight(1f) gives the title whatever width the icons leave, so a long title wraps to
            // two lines and is then cut with an ellipsis instead of pushing the close button out
            // of the row.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 16.dp),
                color = ChatTheme.LocalChatColors.current.textColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            if (showFilter) FilterIcon(
                Modifier.clickableWithRipple(onFilterClick)
            )
            // Modifier order sets the layers: the ripple covers the whole clipped circle, the
            // colored disc starts 6 dp inside it, and the close icon sits a further 8 dp inside
            // the disc.
            Box(
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .clip(CircleShape)
                    .clickableWithRipple(onTitleClick)
                    .padding(6.dp)
                    .background(
                        color = if (isHighlighted)
                            ChatTheme.LocalChatColors.current.accentColor
                        else ChatTheme.LocalChatColors.current.backgroundColor,
                        shape = CircleShape
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                CloseIcon()
            }
        }
        // A full-width 1 dp divider under the row, in the theme's divider color.
        Spacer(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(1.dp)
                .background(
                    if (isHighlighted)
                        ChatTheme.LocalChatColors.current.dividerColor
                    else ChatTheme.LocalChatColors.current.dividerColor
                )
        )
    }
}

/**
 * A screen's top bar in the form most screens call it: the title, a back button while [enabled],
 * and a close button; a [backgroundColor] equal to the theme background highlights the close button.
 */
@Composable
fun TitledSection(
    modifier: Modifier = Modifier,
    title: String,
    enabled: Boolean = false,
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
    backgroundColor: Color,
) {
    // showFilter keeps its default of false, so headers built through this overload never show the
    // filter icon, and clicks on the close button reach the caller through onTitleClick.
    TitledSection(
        modifier = modifier,
        title = title,
        showBack = enabled,
        onBackClick = onBackClick,
        onTitleClick = onCloseClick,
        color = backgroundColor,
    )
}
