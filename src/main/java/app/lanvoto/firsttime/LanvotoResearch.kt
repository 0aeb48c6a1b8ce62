/*
 * ResearchContent builds a scrollable, rounded card holding a bold heading, four numbered
 * paragraphs from string resources and an example image, all coloured from LocalChatColors.
 * ResearchDialog wraps the screen in the app theme and a window-insets provider, then shows
 * ResearchTopBarContent, which places a titled bar with a back action above ResearchContent. The
 * close callback passes through unchanged and becomes that back action.
 */
package app.lanvoto.firsttime

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import com.google.accompanist.insets.ProvideWindowInsets
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.showLabeledNumber as NumberedParagraph
import ui.theme.ThemedContainer

/**
 * Colours come from LocalChatColors, so this must run inside a container that provides them, such
 * as ThemedContainer in ResearchDialog.
 */
@Composable
fun ResearchContent()
{
    val colors = LocalChatColors.current
    // Serves as both the outer margin and the gap above and below the heading and image.
    val padding = 16.dp
    val spacing = 8.dp
    // Modifier order matters: padding before clip and background leaves a 16dp margin outside the
    // rounded surface, and clip before background gives the background its rounded corners.
    // Because verticalScroll comes first, the margin scrolls together with the card.
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(padding)
            .clip(RoundedCornerShape(spacing))
            .background(colors.surface)
    )
    {
        Spacer(Modifier.height(padding))
        Text(
            stringResource(R.string.lanvoto_research_conducting),
            Modifier.padding(horizontal = padding),
            color = colors.text,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(spacing))
        // Each paragraph gets a literal label string and a string resource ID, with 8dp spacers
        // between them.
        NumberedParagraph("1.", R.string.lanvoto_research_p1)
        Spacer(Modifier.height(spacing))
        NumberedParagraph("2.", R.string.lanvoto_research_p2)
        Spacer(Modifier.height(spacing))
        NumberedParagraph("3.", R.string.lanvoto_research_p3)
        Spacer(Modifier.height(spacing))
        NumberedParagraph("4.", R.string.lanvoto_research_p4)
        Spacer(Modifier.height(padding))
        // The null content description marks the image as decorative, so accessibility services
        // skip it.
        Image(
            painterResource(R.drawable.ic_lanvoto_usage_example),
            null,
            Modifier.fillMaxWidth().padding(horizontal = padding)
        )
        Spacer(Modifier.height(padding))
    }
}

@Composable
fun ResearchDialog(onCloseClick: () -> Unit)
{
    ThemedContainer()
    {
        // ResearchTopBarContent uses insetsPadding, which reads LocalWindowInsets, so this
        // provider has to enclose it.
        ProvideWindowInsets()
        {
            ResearchTopBarContent(onCloseClick)
        }
    }
}
