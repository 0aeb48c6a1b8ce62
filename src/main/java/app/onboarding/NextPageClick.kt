/*
 * Moves the pager forward one page per click; on the last page it instead passes the page count
 * and current page to onLastPage.
 */
package app.onboarding

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
internal class NextPageClick(private val pagerState: PagerState, private val scope: CoroutineScope, private val onLastPage: (Int, Int) -> Unit) {
    operator fun invoke() {
        val page = pagerState.currentPage
        // With 3 pages, page 1 scrolls to page 2 but page 2 calls onLastPage(3, 2); the scroll is
        // launched in scope because it suspends.
        if (page < pagerState.pageCount - 1) scope.launch { ScrollToNextPage(pagerState, page).invoke() } else onLastPage(pagerState.pageCount, pagerState.currentPage)
    }
}
