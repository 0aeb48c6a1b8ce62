/*
 * Lays out a full-screen doctor page: a header wired to back, save and cancel callbacks, then a
 * body chosen by uiState. Crossfade animates the switch between a spinner, an empty placeholder,
 * an error view and the list. Items, query and clicks pass through unchanged to DoctorListContent.
 */
package doctorlist

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model4.Doctor
import app.ui.ChatViewState
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.ui.theme.component.EmptyState
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

@Composable
fun ScreenContent(
    title: String,
    isEnabled: Boolean,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    uiState: app.ui.ChatViewState,
    onRefresh: () -> Unit,
    isLoading: Boolean,
    isError: Boolean,
    items: kotlin.collections.List<Doctor>,
    query: String,
    onQueryChange: (String) -> Unit,
    onItemClick: (Doctor) -> Unit,
    onItemLongClick: (Doctor) -> Unit
) {
    // The background colour is read from the LocalChatColors composition local.
    val modifier = Modifier
        .fillMaxSize()
        .background(LocalChatColors.current.background)
    Column(modifier) {
        // The header uses DoctorSection's item-click slot for onBack, its long-click slot for
        // onSave and its action slot for onCancel, so these roles map by slot, not by name.
        DoctorSection(
            title = title,
            isEnabled = isEnabled,
            onItemClick = onBack,
            onItemLongClick = onSave,
            onAction = onCancel
        )
        // Render content based on ChatViewState
        Crossfade(targetState = uiState) { state ->
            when (state) {
                // Loading, Empty and Error each fill the space and centre one widget; any other
                // state falls to the else branch and renders nothing.
                ChatViewState.Loading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = LocalChatColors.current.progressIndicator)
                    }
                }
                ChatViewState.Empty -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        EmptyState()
                    }
                }
                ChatViewState.Error -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The error view's update button calls onRefresh; this screen starts no
                        // reload itself.
                        ErrorState(onUpdateClick = onRefresh)
                    }
                }
                ChatViewState.Content -> {
                    // Only the bottom inset is applied: the navigation bar height plus 16 dp, so a
                    // 48 dp bar gives 64 dp below the last row.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = rememberInsetsPaddingValues(
                            insets = LocalWindowInsets.current.navigationBars,
                            applyStart = false,
                            applyTop = false,
                            applyEnd = false,
                            applyBottom = true,
                            additionalBottom = 16.dp
                        )
                    ) {
                        // isLoading and isError are forwarded apart from uiState, which alone
                        // picks this branch.
                        DoctorListContent(isLoading, isError, items, query, onQueryChange, onItemClick, onItemLongClick)
                    }
                }
                else -> Unit
            }
        }
    }
}
