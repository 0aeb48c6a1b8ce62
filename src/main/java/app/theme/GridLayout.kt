/*
 * Lays out itemCount cells in rows of a fixed number of columns, and calls content with each
 * cell's flat index. Cells share each row's width equally.
 */
package app.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun GridLayout(
    modifier: Modifier = Modifier,
    columns: Int,
    itemCount: Int,
    hideEmpty: Boolean = false,
    step: Int? = null,
    weight: Float = 0f,
    content: @Composable (index: Int) -> Unit
) {
    // Rounds up, so a partial last row still counts: 7 items in 3 columns gives 2 + 1 = 3 rows.
    val rowCount = itemCount / columns + if (itemCount.mod(columns) > 0) 1 else 0
    Column(modifier) {
        for (rowIndex in 0 until rowCount) {
            val startIndex = rowIndex * columns
            // Extra top spacing before every step-th row
            val paddingTop = if (step != null && rowIndex >= step && rowIndex % step == 0) weight else 0f
            // With step 2, rows 2 and 4 get weight dp of top padding. Row 0 never does, because
            // rowIndex must be at least step.
            Row(modifier = Modifier.padding(top = paddingTop.dp)) {
                for (colIndex in 0 until columns) {
                    val itemIndex = startIndex + colIndex
                    val isItemVisible = itemIndex < itemCount

                    // When hideEmpty is set, the slots after the last item are dropped, so the
                    // last row's items widen to share that row. Otherwise empty boxes keep them
                    // aligned with the columns above.
                    if (hideEmpty && !isItemVisible) continue

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        if (isItemVisible) {
                            content(itemIndex)
                        }
                    }
                }
            }
        }
    }
}
