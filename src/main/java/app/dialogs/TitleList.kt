/*
 * Lays out the sheet's choices in the app theme as a full-width column, in the array's order.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.clickableWithRipple
import ui.theme.ThemedContainer

/** The action sheet's rows: one clickable title each, reporting its index. */
@Composable
fun TitleList(items: Array<String>, onSelect: (Int) -> Unit) {
    ThemedContainer {
        Column(Modifier.fillMaxWidth().background(LocalAppColors.current.background)) {
            // The reported value is the position in items, so tapping the second title gives 1 and
            // duplicate titles are told apart only by index. Clickable comes before padding, so
            // the ripple and the tap area cover the whole padded row.
            items.forEachIndexed { index, title ->
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableWithRipple(IndexSelectAction(index, onSelect))
                        .padding(16.dp),
                    color = LocalAppColors.current.primaryText,
                )
            }
        }
    }
}
