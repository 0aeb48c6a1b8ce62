/*
 * Suspends while animating from the captured page to page + 1, so callers launch it in a
 * coroutine.
 */
package app.onboarding

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
internal class ScrollToNextPage(private val pagerState: PagerState, private val page: Int) {
    suspend operator fun invoke() { pagerState.animateScrollToPage(page + 1, 0f) }
}
