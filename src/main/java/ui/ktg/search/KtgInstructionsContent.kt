/*
 * Draws the full-screen instructions page: a titled header, a scrollable card of numbered steps
 * with a charging note, an illustration, and a retry button drawn over the bottom of the screen.
 * The header's back and close clicks call onNavigateBack and onNext. The button gets onRetry
 * through a remembered wrapper, and showProgress goes only to that button.
 */
package ui.ktg.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.theme.LocalAppColors

@Composable
fun KtgInstructionsContent(
    onRetry: () -> Unit,
    showProgress: Boolean,
    onNavigateBack: () -> Unit,
    onNext: () -> Unit
) {
    // The outer Box paints the background and, through ComposedModifierFactory inside composed,
    // keeps content clear of the navigation bars on start, end and bottom. Its children stack, so
    // later ones draw on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.background)
            .composed { ComposedModifierFactory()(this) }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter)
        ) {
            val ktgTitle = stringResource(R.string.ktg_title)
            // The header sits outside the scroll column, so it stays fixed while the instructions
            // scroll. Its close action calls onNext, not onNavigateBack.
            TitledSection(
                title = ktgTitle,
                enabled = true,
                onBackClick = onNavigateBack,
                onCloseClick = onNext,
                backgroundColor = LocalAppColors.current.background
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // Modifier order matters here: padding comes before clip and background, so the
                // surface colour fills a rounded card inset 16 dp rather than reaching the screen
                // edges.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(LocalAppColors.current.surface)
                ) {
                    val title = stringResource(R.string.ktg_instruction_title)
                    Text(
                        title,
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        color = LocalAppColors.current.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(8.dp))
                    val subtitle = stringResource(R.string.ktg_instruction_subtitle)
                    Text(
                        subtitle,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        color = LocalAppColors.current.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.height(16.dp))
                    // Seven numbered steps, each pairing a fixed label with its string resource. A
                    // new step needs its own line here with the next number.
                    showLabeledNumber("1.", R.string.ktg_instruction_p1)
                    showLabeledNumber("2.", R.string.ktg_instruction_p2)
                    showLabeledNumber("3.", R.string.ktg_instruction_p3)
                    showLabeledNumber("4.", R.string.ktg_instruction_p4)
                    showLabeledNumber("5.", R.string.ktg_instruction_p5)
                    showLabeledNumber("6.", R.string.ktg_instruction_p6)
                    showLabeledNumber("7.", R.string.ktg_instruction_p7)
                    Spacer(Modifier.height(16.dp))
                    // The charging note uses the accent text colour to stand apart from the
                    // primary-coloured title and subtitle.
                    Text(
                        stringResource(R.string.ktg_instruction_charge),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = LocalAppColors.current.textAccent,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start
                    )
                    Spacer(Modifier.height(16.dp))
                }
                // The illustration has no content description. Its unequal 60 and 90 dp side
                // padding shifts it off centre, and Crop fills the padded width.
                Image(
                    painter = painterResource(R.drawable.ic_ktg),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 60.dp, top = 24.dp, end = 90.dp, bottom = 8.dp),
                    contentScale = ContentScale.Crop
                )
                // The extra 60 dp at the end of the scroll lets the image be scrolled up from
                // under the button drawn over the bottom of the Box.
                Spacer(Modifier.height(60.dp))
            }
        }
        // The wrapper is kept across recompositions and rebuilt only when onRetry changes, so the
        // button gets the same instance while the callback stays the same.
        val retryAction = remember(onRetry) { CallbackInvoker(onRetry) }
        examinationButton(retryAction, Modifier.align(Alignment.BottomCenter), showProgress)
    }
}
