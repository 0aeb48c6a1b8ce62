/*
 * Lays out the specialization screen as a title bar over a lazy list that holds the search field,
 * an optional clinic hint, and either the specialization rows or an empty state. All state and
 * actions arrive as parameters. The fragment owns the query and the list, and this code only
 * renders them and passes events back.
 */
package specialization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.flutter.bridge.AppConstants
import app.model4.Specialization
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.AttachedClinicHint
import ru.lordavel.lanrovex.ui.theme.component.EmptyState
import ru.lordavel.lanrovex.ui.theme.component.SearchField
import ru.lordavel.lanrovex.ui.theme.component.SpecializationList
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.theme.LocalAppColors
import ui.theme.ThemedContent

/**
 * searchActive only sets the title section's enabled flag. An empty list shows the empty state
 * instead of rows.
 */
@Composable
fun SpecializationScreen(
    searchActive: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    searchInput: String,
    onSearchInputChange: (String) -> Unit,
    list: List<Specialization>,
    onSpecializationItemClick: (Specialization) -> Unit,
) {
    ThemedContent {
        // Supplies LocalWindowInsets, which the list's content padding reads. Without this
        // provider the insets would be zero.
        ProvideWindowInsets {
            // The same color fills the column and the title section, so the two read as one
            // surface.
            val colors = LocalAppColors.current.background
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors)
            ) {
                TitledSection(
                    title = stringResource(R.string.specialization_list_title),
                    enabled = searchActive,
                    onBackClick = onBackClick,
                    onCloseClick = onCloseClick,
                    backgroundColor = colors
                )
                // Only the bottom inset is applied, so the search field sits directly under the
                // title with no top gap.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    // Keep the last items clear of the navigation bar
                    contentPadding = rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.navigationBars,
                        applyStart = false,
                        applyTop = false,
                        applyEnd = false,
                        applyBottom = true
                    )
                ) {
                    // The search field is the first list item, so it scrolls away with the rows
                    // instead of staying pinned.
                    item {
                        SearchField(
                            modifier = Modifier.padding(16.dp),
                            background = LocalAppColors.current.inputBackground,
                            value = searchInput,
                            onValueChange = onSearchInputChange
                        )
                    }
                    // The hint row is added only while AppConstants.flagOn is false. Otherwise the
                    // rows follow the search field directly.
                    if (!AppConstants.flagOn) {
                        item {
                            AttachedClinicHint(
                                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
                            )
                        }
                    }
                    if (list.isNotEmpty()) {
                        // Called in the list builder rather than inside an item, so it adds its
                        // own rows to this lazy list.
                        SpecializationList(
                            items = list,
                            onClick = onSpecializationItemClick
                        )
                    } else {
                        item {
                            // Modifier order matters here. The first padding is an outer margin of
                            // 16dp at the sides and 8dp on top. The clip and tint then shape the
                            // card with 8dp corners, and the last padding adds 16dp inside, above
                            // and below the content.
                            EmptyState(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(LocalAppColors.current.weaktintlight)
                                    .padding(vertical = 16.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
