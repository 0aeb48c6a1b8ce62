/*
 * Composes the research screen as a full-size column with a titled header over the scrollable
 * research card. The constructor holds the back callback and the warning flag, and invoke passes
 * them to TitledSection and ResearchContent.
 */
package monitoring.examination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.theme.ChatTheme

public class LanvotoResearchScreen(
    private val onBackClick: () -> Unit,
    private val showThreeMeasurementWarning: Boolean,
) {
    @Composable
    public operator fun invoke() {
        val colors = ChatTheme.LocalChatColors.current
        val baseModifier = Modifier.fillMaxSize().background(colors.background)
        // composed defers the call to RippleComposedModifier until the modifier is applied in
        // composition, which its @Composable invoke needs; since it follows background, the colour
        // fills the inset area while content is padded inside it.
        val screenModifier = baseModifier.composed { RippleComposedModifier()(this) }
        val titleText = stringResource(R.string.lanvoto_research_title)

        Column(
            modifier = screenModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Back is the only live action here.
            TitledSection(
                title = titleText,
                enabled = true,
                onBackClick = onBackClick,
                backgroundColor = colors.background,
            )
            // Only the card scrolls; the header stays fixed above it.
            ResearchContent(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                showThreeMeasurementWarning = showThreeMeasurementWarning,
            )
        }
    }

}
