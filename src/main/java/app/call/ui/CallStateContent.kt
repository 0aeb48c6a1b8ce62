/*
 * Maps a call view state to the Compose UI for it. The outer function captures the clinic and the
 * callbacks and returns a composable lambda that takes the state. Loading, Error and Empty show a
 * centered indicator, error view or empty view. Content shows the clinic section once a clinic is
 * present.
 */
package app.call.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.model4.Clinic
import app.theme.LocalAppColors
import app.ui.ChatViewState as CallState
import ru.lordavel.lanrovex.ui.theme.component.EmptyState as EmptyStateView
import ru.lordavel.lanrovex.ui.theme.component.ErrorState as ErrorStateView

fun CallStateContent(
    clinic: Clinic?,
    onClinicSelect: (workSpecId: Int, license: Clinic.Document) -> Unit,
    onRefresh: () -> Unit,
    onRetry: () -> Unit
): @Composable (CallState) -> Unit = { state ->
    when (state) {
        CallState.Loading -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = LocalAppColors.current.accent)
            }
        }
        CallState.Error -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Retry goes only through this error view. Select and refresh are passed on to the
                // content section.
                ErrorStateView(onUpdateClick = onRetry)
            }
        }
        CallState.Empty -> {
            // Unlike the other states, this one fills only the width, so its height follows the
            // empty view.
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                EmptyStateView()
            }
        }
        CallState.Content -> {
            if (clinic == null) {
                // When the state is Content but the clinic has not arrived yet, an empty full-size
                // box holds the space.
                Box(Modifier.fillMaxSize())
            } else {
                ClinicDetailContentSection(clinic, onClinicSelect, onRefresh)
            }
        }
        else -> {}
    }
}
