/*
 * Lays out the research screen: a titled bar with a back action, then the research content, over a
 * full-size themed background kept clear of the navigation bars.
 */
package app.lanvoto.firsttime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * Forwards onBackClick directly to TitledSection's back action.
 */
@Composable
internal fun ResearchTopBarContent(
    onBackClick: () -> Unit
)
{
    val colors = LocalChatColors.current
    // insetsPadding comes after background, so the colour still fills behind the navigation bars
    // while the contents are inset from them.
    Column(
        Modifier
            .fillMaxSize()
            .background(colors.background)
            .insetsPadding()
    )
    {
        TitledSection(
            title = stringResource(R.string.lanvoto_research_title),
            enabled = true,
            onBackClick = onBackClick,
            backgroundColor = colors.background,
        )
        ResearchContent()
    }
}
