/*
 * Builds the screen for measurement results as a composable lambda. While the state is Loading,
 * only the title and a centred spinner are drawn. Otherwise a scrollable results list is drawn,
 * with a bottom button laid over it. The button writes its measured height into sizeState, and the
 * list reads that value, so the last rows can stay clear of the button. Both the column and the
 * button are padded by the window insets, and neither takes the top inset.
 */
package app.garsalix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model4.LanvotoData
import app.theme.LocalAppColors
import app.ui.ChatViewState as ScreenState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * AlvoMexContent - composable content to display measurement results.
 *
 * Shows a progress indicator while loading, otherwise the measurement list and the bottom
 * button. The height of the bottom button is kept in [sizeState] so the list can leave room for it.
 */
internal fun AlvoMexContent(
    uiState: ScreenState,
    density: Density,
    sizeState: MutableState<Dp>,
    enabled: Boolean,
    onBottomButtonClick: () -> Unit,
    onBackClick: () -> Unit,
    indicators: List<MonitoringIndicator>,
    measurementRequests: Map<String, MeasurementRequest>,
    lanvotoValues: LanvotoData,
    onRetry: () -> Unit,
    onStart: () -> Unit,
    onMeasurementClick: (MeasurementRequest) -> Unit,
): @Composable () -> Unit = {
    Box {
        // The column fills the Box and is padded by the IME and navigation bar insets, which
        // leaves the content above the keyboard. The background is applied after the padding, so
        // it covers only the padded area.
        Column(
            Modifier
                .fillMaxSize()
                .composed(factory = CachedPaddingModifier)
                .background(LocalAppColors.current.background)
        ) {
            // With enabled = false the header is passed only its title, back action and
            // background.
            TitledSection(
                title = stringResource(R.string.lanvoto_result_title),
                enabled = false,
                onBackClick = onBackClick,
                backgroundColor = LocalAppColors.current.background,
            )

            // Any state other than Loading falls through to the results list and the bottom
            // button.
            if (uiState == ScreenState.Loading) {
                // The spinner box fills what is left below the header, so the indicator is centred
                // in that space.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = LocalAppColors.current.accent)
                }
            } else {
                // The horizontal padding is applied before verticalScroll, so it stays fixed while
                // the content scrolls.
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // sizeState.value.value passes the button height as a plain dp number, for
                    // example 64f for a 48dp button plus the 16dp that SizeStateUpdater adds.
                    // Reading the state here means this content is recomposed whenever the
                    // measured height changes.
                    LanvotoScreen.MeasurementResultsContent(
                        indicators,
                        measurementRequests,
                        lanvotoValues,
                        onRetry,
                        sizeState.value.value,
                        onStart,
                        onMeasurementClick,
                    )
                }
            }
        }

        // The button sits inside the outer Box and not the Column, so it overlays the list and
        // does not push it up.
        if (uiState != ScreenState.Loading) {
            // The updater is remembered against density and sizeState, so the same instance is
            // reused across recompositions. After each layout it stores the height reported at
            // this point of the modifier chain, plus 16dp.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .align(Alignment.BottomCenter)
                    .composed(factory = ContentPaddingModifier)
                    .onGloballyPositioned(remember(density, sizeState) { SizeStateUpdater(density, sizeState) }),
                buttonType = ButtonStyle.PRIMARY,
                buttonSize = ButtonSize.M,
                buttonShape = ButtonShape.DEFAULT,
                enabled = enabled,
                text = stringResource(R.string.lanvoto_result_bottom_button),
                onClick = onBottomButtonClick,
            )
        }
    }
}
