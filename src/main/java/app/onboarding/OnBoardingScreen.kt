/*
 * Draws a pager over the fixed slides list, with a primary button and a bottom bar that holds a
 * dot indicator and a skip button. One PagerState is shared by all of them. The primary button
 * scrolls forward, and on the last page it calls onStartClick. Skip calls that same callback from
 * any page. Page views are reported through a LaunchedEffect keyed on the current page, so it
 * fires on first composition and again each time the current page changes. Each slide is a Triple
 * of drawable, title string and subtitle string, unpacked in SlideContent.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ActionButton
import ru.lordavel.lanrovex.ui.theme.component.DotIndicator
import app.theme.LocalAppColors
import ui.theme.SecondaryButtonColor
import ui.theme.ThemedContainer

@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnBoardingScreen(
    onPageChange: (Int, Int) -> Unit,
    onStartClick: (Int, Int) -> Unit
) {
    val scope = rememberCoroutineScope()

    val pagerState = rememberPagerState()

    // With three slides, pages 0 and 1 show the next label and page 2 shows the start label; the
    // click handler uses the same test.
    val next = if (pagerState.currentPage < pagerState.pageCount - 1) {
        stringResource(R.string.on_boarding_next)
    } else {
        stringResource(R.string.on_boarding_start)
    }


    // Keyed on currentPage, so the callback runs again only when the page changes, and a new page
    // cancels the pending run.
    LaunchedEffect(pagerState.currentPage) {
        onPageChange.invoke(pagerState.pageCount, pagerState.currentPage)
    }

    ThemedContainer {
        ProvideWindowInsets {
            Column(modifier = Modifier.fillMaxSize()) {
                // The pager's page count comes from slides.size. weight(1f) gives it the height
                // left over, which keeps the button and bottom bar at the bottom.
                HorizontalPager(
                    count = slides.size,
                    state = pagerState,
                    modifier = Modifier.weight(1f)
                ) { page ->
                    SlideContent(slide = slides[page])
                }
                Button(
                    onClick = {
                        if (pagerState.currentPage < pagerState.pageCount - 1) {
                            // animateScrollToPage is a suspend function and the click handler is
                            // not, so it is started in the composition-scoped coroutine.
                            scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                        } else {
                            onStartClick.invoke(pagerState.pageCount, pagerState.currentPage)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    Text(text = next)
                }
                // Skip is wired to onStartClick, so skipping leaves onboarding the same way the
                // start button does, with the current page passed along.
                BottomBar(
                    pagerState = pagerState,
                    onPageChange = onStartClick
                )
            }
        }
    }
}

/**
 * Shows page progress next to a skip button; onPageChange is called only when skip is clicked,
 * with the page count and the current 0-based page.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    onPageChange: (Int, Int) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 4.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Gets the page count, current page and currentPageOffset from the shared pager state, so
        // it follows the pager without extra state.
        DotIndicator(
            Modifier.weight(1f),
            8f,
            pagerState.pageCount,
            pagerState.currentPage,
            pagerState.currentPageOffset
        )

        ActionButton(
            contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp),
            title = stringResource(R.string.on_boarding_skip),
            backgroundColor = SecondaryButtonColor,
            textColor = LocalAppColors.current.primaryText,
            fontSize = 12.sp,
            lineHeight = 14.sp,
            shape = RoundedCornerShape(4.dp),
            onClick = {
                onPageChange.invoke(pagerState.pageCount, pagerState.currentPage)
            }
        )
    }
}

/**
 * Unpacks the Triple in order as drawable id, title string id and subtitle string id; the slides
 * list must keep that order.
 */
@Composable
fun SlideContent(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    slide: Triple<Int, Int, Int>
) {
    val (image, title, subtitle) = slide
    // verticalScroll lets long text scroll inside the pager's limited height. statusBarsPadding
    // needs the ProvideWindowInsets ancestor that OnBoardingScreen supplies.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .statusBarsPadding()
    ) {
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier =
            Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterHorizontally)
        )
        Text(text = stringResource(id = title),
             modifier =
             Modifier
                 .fillMaxWidth()
                 .padding(16.dp, 32.dp, 16.dp, 0.dp),
             color = LocalAppColors.current.primaryText,
             fontSize = 28.sp,
             fontWeight = FontWeight.Bold,
             lineHeight = 30.sp)
        Text(text = stringResource(id = subtitle),
             modifier =
             Modifier
                 .fillMaxWidth()
                 .padding(16.dp, 16.dp, 16.dp, 0.dp),
             color = LocalAppColors.current.primaryText,
             fontSize = 16.sp,
             fontWeight = FontWeight.Medium,
             lineHeight = 20.sp)
    }
}

/**
 * List order sets the page order, and its size sets the pager's page count, so each added Triple
 * adds one page and one dot.
 */
val slides = listOf(
    Triple(
        R.drawable.ic_illustration_phone,
        R.string.on_boarding_title_1,
        R.string.on_boarding_subtitle_1
    ),
    Triple(
        R.drawable.ic_illustration_free,
        R.string.on_boarding_title_2,
        R.string.on_boarding_subtitle_2
    ),
    Triple(
        R.drawable.ic_illustration_protection,
        R.string.on_boarding_title_3,
        R.string.on_boarding_subtitle_3
    )
)
