/*
 * Renders a dropdown's option list as a lazy column of text rows inside an animated-visibility
 * scope. Each row's click handler is a SelectAndCollapseAction built from the row index, the
 * onSelected callback and the shared expanded state.
 */
package ui.doctorfilter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ChatTheme
import app.ui.clickableWithRipple


/**
 * As an extension on AnimatedVisibilityScope, it can only be called from AnimatedVisibility
 * content.
 */
@Composable
fun AnimatedVisibilityScope.AnimatedListPanel(
    items: List<String>,
    onSelected: (Int) -> Unit,
    expanded: MutableState<Boolean>,
    selectedIndex: Int
) {
    Spacer(Modifier.height(4.dp))
    LazyColumn(
        modifier = Modifier.fillMaxWidth(1f).shadow(1.5.dp, RoundedCornerShape(8.dp))
            .background(ChatTheme.LocalChatColors.current.dropdownBackground, RoundedCornerShape(8.dp)),
    ) {
        // Rows are generated by index, so onSelected receives the position in items; an empty list
        // yields just the spacer and an empty shadowed box.
        items(items.size) { index ->
            val item: String = items[index]
            // Keyed on the callback, the index and expanded, so the same action instance is reused
            // across recompositions until one of them changes.
            val inputCallBLock = remember(onSelected, index, expanded) {
                SelectAndCollapseAction(onSelected, index, expanded)
            }
            Text(
                text = item,
                modifier = Modifier.clickableWithRipple(inputCallBLock)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = ChatTheme.LocalChatColors.current.dropdownText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp,
            )
        }
    }
}
