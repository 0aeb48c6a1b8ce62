/*
 * Renders one ChatViewState as a full-screen view. Before any load it shows a centered empty
 * placeholder. An error shows a centered error view with a retry action, loading shows a themed
 * spinner, and content shows the clinic body. The clinic and callbacks are fixed when the object
 * is built, so ClinicDetailScreen builds a new instance for each state it draws and passes that
 * state to invoke. Any state not listed in the when draws nothing.
 */
package app.call.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.model4.Clinic
import app.ui.ChatViewState
import ru.lordavel.lanrovex.ui.theme.component.EmptyState
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import app.theme.LocalAppColors as LocalColors

class ClinicDetailContent(
    private val clinic: Clinic?,
    private val onTabSelected: (Int, Clinic.Tab) -> Unit,
    private val onRefresh: () -> Unit,
    private val onRetry: () -> Unit
) {

    @Composable
    operator fun invoke(state: ChatViewState) {
        when (state) {
            ChatViewState.Initial -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                EmptyState()
            }
            ChatViewState.Error -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Retry runs the onRetry given here; ClinicDetailScreen passes its onRefresh.
                ErrorState(onUpdateClick = onRetry)
            }
            ChatViewState.Loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = LocalColors.current.primary)
            }
            // While the clinic is still null, Content shows an empty full-size box, so
            // ClinicDetailBody only ever gets a non-null clinic.
            ChatViewState.Content -> if (clinic == null) {
                Box(modifier = Modifier.fillMaxSize())
            } else {
                ClinicDetailBody(clinic, onTabSelected, onRefresh)
            }
            else -> {}
        }
    }
}
