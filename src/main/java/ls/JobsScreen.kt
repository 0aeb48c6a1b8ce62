/*
 * Draws the workplaces screen: a titled header followed by a scrolling list of workplace cards. It
 * is the Compose body that DoctorJobsFragment sets as its content. The header gets the back and
 * close callbacks and the back-button flag. The list pads its content with the navigation-bar
 * inset, so the last card is not hidden behind system navigation.
 */
package ls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import `is`.DoctorDetailJobsScreen
import app.theme.LocalChatColors
import ui.theme.ThemedContainer
import app.model4.WorkPlace
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * With an empty items list, only the header is shown and the list has no rows.
 */
@Composable
fun showJobsScreen(
    isBackButtonVisible: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    items: List<WorkPlace>
) {
    ThemedContainer {
        ProvideWindowInsets {
            // Read once so the column and the header share the same background color.
            val backgroundColor = LocalChatColors.current.background
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The title is a fixed string, and the enabled flag passes through whether a back
                // button should appear.
                TitledSection(
                    title = "Места работы",
                    enabled = isBackButtonVisible,
                    onBackClick = onBackClick,
                    onCloseClick = onCloseClick,
                    backgroundColor = backgroundColor
                )

                // Bottom padding is the navigation-bar inset plus 16dp. For example, a 48dp bar
                // gives 64dp, so the last card can scroll above it.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.navigationBars,
                        additionalBottom = 16.dp
                    )
                ) {
                    // Padding comes before clip, so the 16dp side and 8dp top spacing stays
                    // outside the card. The surface color then fills only the rounded 8dp shape.
                    items(items.size) { jobIndex ->
                        DoctorDetailJobsScreen(
                            Modifier
                                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(LocalChatColors.current.surface),
                            items[jobIndex]
                        )
                    }
                }
            }
        }
    }
}
