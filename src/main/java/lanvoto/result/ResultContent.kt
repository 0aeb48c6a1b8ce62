/*
 * Lays out the result screen. A full-size column holds a titled header and a scrolling list with
 * one stage item for each result. The column is padded by the combined input-method and
 * navigation-bar insets. The back and close callbacks go straight to the header.
 */
package lanvoto.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.model4.LanvotoData
import app.lanvoto.LanvotoStageItem
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
internal fun ResultContent(
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    results: List<LanvotoData>
) {
    // The inset padding comes before the background, so the background is drawn only inside the
    // padded area.
    val modifier = Modifier
        .fillMaxSize()
        .composed(factory = ModifierFactory)
        .background(LocalAppColors.current.background)

    Column(modifier) {
        TitledSection(
            title = stringResource(R.string.lanvoto_result_title),
            enabled = true,
            onBackClick = onBackClick,
            onCloseClick = onCloseClick,
            backgroundColor = LocalAppColors.current.background
        )

        // Only this inner column scrolls, so the header stays in place above the list.
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Spacer(Modifier.height(16.dp))

            // The element itself is ignored. Each item gets its index together with the whole
            // list, plus an empty trailing lambda.
            results.forEachIndexed { index, _ ->
                LanvotoStageItem(index, results) {}
                // This 8 dp gap follows every item, including the last one.
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
