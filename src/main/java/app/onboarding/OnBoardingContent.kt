/*
 * Lays out the onboarding screen: a column below the status bar holds BottomBar, then a box that
 * stacks the slide pager under a bottom-centered button. The button's measured height, stored
 * through SetOffsetAction, sets each slide's bottom padding. Clicks go through NextPageClick,
 * which reuses onPageSelected as its last-page callback.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import ru.lordavel.lanrovex.ui.theme.component.PrimaryButton

@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun OnBoardingContent(
    pagerState: PagerState,
    onPageSelected: (Int, Int) -> Unit,
    title: String,
    scope: CoroutineScope
) {
    Column(modifier = InsetsPaddingModifier(Modifier.fillMaxSize().background(MaterialTheme.colors.background))) {
        BottomBar(pagerState = pagerState, onPageChange = onPageSelected)
        Box(modifier = Modifier.fillMaxSize()) {
            // Starts at 0 x 0, so slides get only 32 dp until onSizeChanged reports the button's
            // size and that write recomposes.
            val buttonSize = remember { mutableStateOf(IntSize(0, 0)) }
            // Slides keep room at the bottom for the measured button
            val itemSize = with(LocalDensity.current) { buttonSize.value.height.toDp() } + 32.dp
            // A 144 px button at density 3 gives 48 + 32 = 80 dp, passed on as the Float 80.
            HorizontalPager(count = slides.size, state = pagerState) { page ->
                PagerItemContent(itemSize.value).invoke(this, page)
            }
            // Keyed on the state object, so the same action is reused across recompositions.
            val setButtonSize = remember(buttonSize) { SetOffsetAction(buttonSize) }
            val onClick = NextPageClick(pagerState, scope, onPageSelected)
            // onSizeChanged sits inside both paddings, so it reports the button's size without its
            // 16 dp margin or the insets.
            PrimaryButton(
                modifier = ImeInsetsModifier(Modifier.fillMaxWidth().padding(16.dp))
                    .onSizeChanged { setButtonSize(it) }
                    .align(Alignment.BottomCenter),
                contentPadding = PaddingValues(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
                text = title,
                onClick = onClick::invoke
            )
        }
    }
}
