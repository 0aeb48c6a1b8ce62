/*
 * Draws a results screen: a title bar over either a centered spinner, while state is
 * ExaminationStarted, or a scrolling stages list with a primary button pinned to the bottom. All
 * inputs are constructor properties, and drawing happens in invoke(), so a caller builds an
 * instance and calls it inside composition. The bottom button writes its measured height into
 * scrollState. The list reads that value and hands it to LanvotoStagesContent, so the list's
 * layout follows the button's size.
 */
package app.lanvoto

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model4.LanvotoData
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.ui.theme.component.Button
import androidx.compose.ui.layout.onGloballyPositioned
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.theme.LocalAppColors

/**
 * Callbacks are forwarded unchanged: onDone becomes the title's back action, onRetry the bottom
 * button's click, and the selection and refresh callbacks go to LanvotoStagesContent.
 */
class AlvoMexContent(
    val state: ChatViewState,
    val density: Density,
    val scrollState: MutableState<Dp>,
    val isEnabled: Boolean,
    val onRetry: () -> Unit,
    val tabIndex: Int,
    val onDone: () -> Unit,
    val indicators: List<MonitoringIndicator>,
    val requests: Map<String, MeasurementRequest>,
    val questions: List<LanvotoData>,
    val onIndicatorSelected: (Int) -> Unit,
    val onRefresh: () -> Unit,
    val onMeasurementSelected: (MeasurementRequest) -> Unit,
) {

    /**
     * As an operator, invoke lets an instance be called like a composable function, for example
     * content() inside another composable.
     */
    @Composable
    operator fun invoke() {
        Box {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .sizeModifier()
                    .background(LocalAppColors.current.background)
            ) {
                TitledSection(
                    title = stringResource(R.string.lanvoto_result_title_new),
                    enabled = false,
                    onBackClick = onDone,
                    backgroundColor = LocalAppColors.current.background,
                )

                // This condition and the one guarding the button are exact opposites, so the
                // button shows exactly when the list does. They must be changed together.
                if (state == ChatViewState.ExaminationStarted) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // While loading, the button is not composed, so scrollState keeps the last
                        // height it stored.
                        CircularProgressIndicator(color = LocalAppColors.current.accent)
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // scrollState.value holds the button height stored by
                        // the height listener below. Reading it here means a new height recomposes this
                        // content.
                        LanvotoStagesContent(
                            indicators,
                            requests,
                            questions,
                            onIndicatorSelected,
                            scrollState.value.value,
                            onRefresh,
                            onMeasurementSelected,
                        )
                    }
                }
            }

            // The button is placed in the outer Box rather than the scrolling Column, so it
            // overlays the list and does not scroll with it.
            if (state != ChatViewState.ExaminationStarted) {
                // Alignment to BottomCenter works only because this modifier is used in BoxScope.
                // insetsPadding then lifts the button above the navigation bar.
                val buttonModifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .align(Alignment.BottomCenter)
                    .insetsPadding()
                // Keeps the bottom button's measured height in scrollState
                val heightListener = remember(density, scrollState) {
                    { coordinates: androidx.compose.ui.layout.LayoutCoordinates ->
                        scrollState.value = with(density) { coordinates.size.height.toDp() }
                    }
                }
                // onGloballyPositioned fires after each layout. At density 3.0, a button 144 px
                // tall stores 48.dp in scrollState. Arguments are positional, so their order must
                // match Button's parameter list.
                Button(
                    buttonModifier.onGloballyPositioned(heightListener),
                    ButtonStyle.PRIMARY,
                    ButtonSize.M,
                    ButtonShape.DEFAULT,
                    isEnabled,
                    stringResource(R.string.lanvoto_result_bottom_button),
                    onRetry,
                )
            }
        }
    }
}
