/*
 * Builds a results screen as a box with two layers: a column holding a title bar with a back
 * action over a scrolling area filled by Instructions, and a primary button pinned to the bottom
 * center on top of it. The column is padded by the IME and navigation bar insets, and the button
 * by the navigation bar insets. The button's measured height is written into the caller's
 * valueState, presumably so the caller can react to it.
 */
package app.dalnotro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model4.LanvotoData
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.R

/**
 * onNext is wired only to the bottom button, onRetry only to Instructions, and onBack only to the
 * title bar; enabled gates only the bottom button, while the title bar is always passed enabled =
 * true.
 */
@Composable
fun AlvoMexScreen(
    result: LanvotoData,
    spacing: Dp,
    onNext: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    valueState: MutableState<Int>,
    enabled: Boolean,
    ) {
    // The button is declared after the column, so it draws above it and can overlap the bottom of
    // the scrolling content.
    Box {
        // Padding comes before background in the chain, so the inset strips at the start, end and
        // bottom are not painted with secondaryBackground.
        Column(
                modifier = Modifier
                        .fillMaxSize()
                        .composed { ClickableModifierFactory.Instance(this) }
                        .background(LocalAppColors.current.secondaryBackground),
        ) {
            TitledSection(
                    title = stringResource(R.string.lanvoto_result_title),
                    enabled = true,
                    onBackClick = onBack,
                    backgroundColor = LocalAppColors.current.secondaryBackground,
            )
            // The 16 dp horizontal padding is applied before verticalScroll, so the margins stay
            // fixed while the content scrolls between them.
            Column(
                    modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .verticalScroll(rememberScrollState()),
            ) {
                // spacing is passed as its raw number, so 8.dp arrives as 8f.
                Instructions(result, spacing.value, onRetry)
            }
        }
        // The measured size of the bottom button is stored in valueState.
        Button(
                modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(16.dp)
                        .align(Alignment.BottomCenter)
                        .composed { RippleModifierFactory()(this) }
                        .onSizeChanged(remember(valueState) { ValueStateSetter(valueState) }),
                buttonType = ButtonStyle.PRIMARY,
                buttonSize = ButtonSize.M,
                buttonShape = ButtonShape.DEFAULT,
                enabled = enabled,
                text = stringResource(R.string.lanvoto_result_bottom_button),
                onClick = onNext,
        )
    }
}
