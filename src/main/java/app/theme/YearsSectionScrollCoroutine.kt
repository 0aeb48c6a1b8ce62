/*
 * Scrolls a grid with three years per row so that the row holding `date` comes first.
 */
package app.theme

import java.time.LocalDate

import androidx.compose.foundation.lazy.LazyListState


suspend fun yearsSectionScrollCoroutine(
    dates: Array<LocalDate>,
    listState: LazyListState,
    date: LocalDate
) {
    // Years are laid out three per row
    val index = (dates.indexOf(date) / 3) - listState.firstVisibleItemIndex
    // Adding back the first visible index cancels the subtraction, so the target is the row
    // itself. A missing date gives -1 / 3 = 0.
    listState.scrollToItem(listState.firstVisibleItemIndex + index)
}
