/*
 * Chooses what the document area shows for a ChatViewState: a centred spinner, an empty view, an
 * error view, or the agreement list once content is ready. The list and both callbacks are fixed
 * at construction, so showing changed data needs a new instance.
 */
package documents

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.LocalAppColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.ui.theme.component.EmptyState
import ru.lordavel.lanrovex.ui.theme.component.ErrorState

class DocumentsStateContent(
        private val agreements: List<AgreementResponse>,
        private val onAgreementClick: (String) -> Unit,
        private val onRefresh: () -> Unit
) {

    @Composable
    operator fun invoke(state: ChatViewState) {
        // One shared full-size modifier, so every centred state fills the area it replaces.
        val columnModifier = Modifier.fillMaxSize()
        when (state) {
            ChatViewState.Loading -> {
                Box(modifier = columnModifier, contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = LocalAppColors.current.primary)
                }
            }

            ChatViewState.Empty -> {
                Box(modifier = columnModifier, contentAlignment = Alignment.Center) {
                    EmptyState()
                }
            }

            ChatViewState.Error -> {
                Box(modifier = columnModifier, contentAlignment = Alignment.Center) {
                    // The error view's update button reruns the supplied refresh callback.
                    ErrorState(onUpdateClick = onRefresh)
                }
            }

            ChatViewState.Content -> {
                // Agreements and the click callback are passed to DocumentList unchanged.
                DocumentList(agreements, onAgreementClick)
            }

            else -> Unit
        }
    }
}
