/*
 * Builds the lanvoto research card and a scaffold that shows it. ResearchScaffold wraps
 * LanvotoResearchScreen in ThemedContainer and ProvideWindowInsets, and that screen places
 * ResearchContent in a vertical scroll under its header. The card is a fixed sequence of a bold
 * heading, the optional warning, four numbered step texts and an example image, separated by
 * spacers.
 */
package monitoring.examination

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import ui.theme.ThemedContainer
import com.google.accompanist.insets.ProvideWindowInsets
import app.theme.ChatTheme
import androidx.compose.ui.res.stringResource

/**
 * Card with the numbered lanvoto steps and an example image. The optional warning appears only
 * when showThreeMeasurementWarning is true.
 */
@Composable
public fun ResearchContent(
    modifier: Modifier = Modifier,
    showThreeMeasurementWarning: Boolean = false,
) {
    val colors = ChatTheme.LocalChatColors.current
    // The caller's modifier comes first, so a scroll modifier passed in wraps the whole padded
    // card; the 16dp padding comes before the clip, so it stays outside the rounded card as a
    // margin.
    val padded = modifier.fillMaxWidth().padding(16.dp)
    // Background follows the clip, so the card colour is cut to the 8dp rounded corners.
    val cardModifier = padded.clip(RoundedCornerShape(8.dp)).background(colors.cardBackground)

    Column(
        modifier = cardModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.lanvoto_research_conducting),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colors.text,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(8.dp))

        if (showThreeMeasurementWarning) {
            Text(
                text = stringResource(R.string.lanvoto_three_measurement_warning),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = colors.warning,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        // Step labels are literal strings, so adding or removing a step means renumbering the
        // later labels by hand.
        showLabeledNumber("1.", R.string.lanvoto_research_p1)
        Spacer(modifier = Modifier.height(8.dp))

        showLabeledNumber("2.", R.string.lanvoto_research_p2)
        Spacer(modifier = Modifier.height(8.dp))

        showLabeledNumber("3.", R.string.lanvoto_research_p3)
        Spacer(modifier = Modifier.height(8.dp))

        showLabeledNumber("4.", R.string.lanvoto_research_p4)
        Spacer(modifier = Modifier.height(16.dp))

        // A null contentDescription makes accessibility services skip the image.
        Image(
            painter = painterResource(R.drawable.ic_lanvoto_usage_example),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp),
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * ProvideWindowInsets supplies the LocalWindowInsets that the screen's RippleComposedModifier
 * reads for its padding; onCloseClick becomes the header's back action.
 */
@Composable
public fun ResearchScaffold(onCloseClick: () -> Unit, showThreeMeasurementWarning: Boolean) {
    ThemedContainer {
        ProvideWindowInsets {
            // A new screen instance is built on each recomposition of this block and invoked at
            // once.
            LanvotoResearchScreen(
                onBackClick = onCloseClick,
                showThreeMeasurementWarning = showThreeMeasurementWarning,
            )()
        }
    }
}
