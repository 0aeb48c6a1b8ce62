/*
 * Renders an instruction screen: a titled header, scrollable instruction content and a full-width
 * next button pinned to the bottom. The caller supplies density, a shared MutableState<Dp> and
 * three callbacks through the constructor, then calls the instance to compose it. The button's
 * global positioning is reported to a HeightMeasurer built from the same density and heightState.
 * The current heightState value is passed to LanvotoInstruction as its spacer height, so a change
 * to that state recomposes the content.
 */
package monitoring.examination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.onGloballyPositioned
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.StyledButton
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.theme.ChatTheme
import androidx.compose.ui.res.stringResource

public class LanvotoInstructionsScreen(
    private val density: Density,
    private val heightState: MutableState<Dp>,
    private val enabled: Boolean,
    private val onNextClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onSkipClick: () -> Unit,
) {

    /**
     * Declared as operator invoke, so a built instance is composed by calling it, as in
     * LanvotoInstructionsScreen(...)().
     */
    @Composable
    public operator fun invoke() {
        val colors = ChatTheme.LocalChatColors.current
        // Pads by the navigation bars on every side except the top.
        val containerModifier =
            Modifier.fillMaxSize().background(colors.background).navigationBarsPaddingWithoutTop()

        // The button is the Box's later child, so it is drawn over the bottom of the full-size
        // Column rather than placed below it.
        Box(
            modifier = containerModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize().align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val title = stringResource(R.string.lanvoto_instruction_title_first)
                // The header's back action runs onRetryClick and its close action runs
                // onSkipClick; the header stays enabled even when the next button is not.
                TitledSection(
                    title = title,
                    enabled = true,
                    onBackClick = onRetryClick,
                    onCloseClick = onSkipClick,
                    backgroundColor = colors.background,
                )
                Spacer(Modifier.height(16.dp))

                // Reading the state here subscribes this composition to it, so a new value
                // recomposes the instruction content with the new spacer height.
                val currentHeight = heightState.value
                val scrollModifier = Modifier.verticalScroll(rememberScrollState())
                LanvotoInstruction(
                    modifier = scrollModifier,
                    spacerHeight = currentHeight,
                )
            }

            val nextLabel = stringResource(R.string.lanvoto_instruction_next)
            // Keyed on density and heightState, so the same measurer instance survives
            // recompositions and a new one is built only when either key changes.
            val onSizeChanged = remember(density, heightState) {
                HeightMeasurer(density, heightState)
            }

            StyledButton(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .padding(16.dp).onGloballyPositioned(onSizeChanged),
                contentPadding = PaddingValues(bottom = 12.dp),
                enabled = enabled,
                title = nextLabel,
                onClick = onNextClick,
            )
        }
    }
}
