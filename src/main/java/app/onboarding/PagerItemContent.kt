/*
 * Renders the slide at the page index with itemSize dp of bottom padding.
 */
package app.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope

@OptIn(ExperimentalPagerApi::class)
internal class PagerItemContent(private val itemSize: Float) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // page comes from a pager whose count is slides.size, so the index stays in range.
        val slide = slides[page]
        SlideContent(contentPadding = PaddingValues(bottom = itemSize.dp), slide = slide)
    }
}
