package ui.doctorfilter

import androidx.appcompat.widget.p_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.l2_2

import app.theme.ChatTheme
import app.ui.clickableWithRipple

import e2.h_2

import w.t1_2

import y1.z_2

import app.ble.b0_2
import app.ble.h0_2

@Composable
fun AnimatedVisibilityScope.AnimatedListPanel(
    items: List<String>,
    onSelected: (Int) -> Unit,
    expanded: MutableState<Boolean>,
    selectedIndex: Int
) {
    h0_2.h(t1_2.i(Modifier, 4))
    LazyColumn(
        modifier = l2_2.p(p_2.q(t1_2.g(Modifier, 1f), 1.5f), ChatTheme.LocalChatColors.current.dropdownBackground, c0.g_2.a(8)),
    ) {
        // Rows are addressed by position, not by text, so duplicate labels still count as separate
        // rows.
        items(items.size) { index ->
            val item: String = items[index]
            // Keyed on the callback, the row index and the expanded state, so a row keeps one
            // action object across recompositions and rebuilds it only when one of these changes.
            val inputCallBLock = remember(onSelected, index, expanded) {
                SelectAndCollapseAction(onSelected, index, expanded)
            }
            Text(
                text = item,
                modifier = b0_2.C(
                    t1_2.h(
                        clickableWithRipple(Modifier, inputCallBLock),
                    ),
                    16,
                    12,
                ),
                color = ChatTheme.LocalChatColors.current.dropdownText,
                fontSize = be.a_2.v(16),
                fontWeight = z_2.f,
                textAlign = h_2(5),
                lineHeight = be.a_2.v(20),
            )
        }
    }
}
