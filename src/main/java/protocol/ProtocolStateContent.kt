/*
 * Chooses the body of the protocol screen for one ChatViewState: an empty box, a click-blocking
 * error or loading overlay, or the protocol content. Callers build an instance with the data and
 * callbacks, then invoke it with a state. The Content branch hands most fields to ProtocolContent,
 * while the Error branch uses only onDismiss. States outside these four draw nothing.
 */
package protocol

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.consultation.Consultation
import app.model4.Profile
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.ProtocolResponse
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import app.theme.LocalAppColors
import app.ui.ChatViewState

class ProtocolStateContent(
    val consultation: Consultation?,
    val protocol: ProtocolResponse?,
    val signState: Profile?,
    val onSave: () -> Unit,
    val onSend: () -> Unit,
    val onClose: () -> Unit,
    val onRetry: () -> Unit,
    val files: List<FileResponse>,
    val fileIds: Set<String>,
    val onFileClick: (FileResponse) -> Unit,
    // Change flags of the enclosing composable.
    val stateBits: Int,
    val changedBits: Int,
    val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke(state: ChatViewState) {
        when (state) {
            ChatViewState.Empty -> {
                // Takes the whole area but draws nothing.
                Box(modifier = Modifier.fillMaxSize()) {}
            }
            ChatViewState.Error -> {
                Box(
                    // Swallows clicks so they don't reach the content underneath.
                    modifier = Modifier.fillMaxSize().composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                    },
                    contentAlignment = Alignment.Center
                ) {
                    // The error view's update button calls onDismiss, not onRetry.
                    ErrorState(onUpdateClick = onDismiss)
                }
            }
            ChatViewState.Loading -> {
                Box(
                    // Swallows clicks so they don't reach the content underneath.
                    modifier = Modifier.fillMaxSize().composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                    },
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner color comes from the app theme, so it follows the same palette
                    // as the screen background.
                    CircularProgressIndicator(color = LocalAppColors.current.progress)
                }
            }
            ChatViewState.Content -> {
                // ProtocolContent needs both a non-null consultation and a non-null protocol. If
                // either is missing, the Content state falls back to an empty full-size box
                // instead of failing. For example, a null protocol with a loaded consultation
                // still shows nothing.
                if (consultation != null && protocol != null) {
                    ProtocolContent(
                        consultation,
                        protocol,
                        signState,
                        onSave,
                        onSend,
                        onClose,
                        onRetry,
                        files,
                        fileIds,
                        onFileClick
                    )
                } else {
                    // Unlike the Error and Loading boxes, this one has no click handler, so taps
                    // are not swallowed here.
                    Box(modifier = Modifier.fillMaxSize())
                }
            }
            // The other states of the shared ChatViewState draw nothing here.
            else -> Unit
        }
    }
}
