/*
 * Picks what the about-consultation area draws for the current ChatViewState: a blank box while
 * loading, an error view with retry, a centered spinner while updating, or the consultation
 * details once content is ready. The data and callbacks are fixed at construction, so new data
 * needs a new instance, and the instance is then called like a composable with only the state.
 */
package consultation2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.navigationBarsPadding
import app.model4.Profile
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import app.theme.LocalChatColors
import app.ui.ChatViewState

internal class AboutConsultationContent(
    private val consultation: ConsultationResponse?,
    private val agreements: List<AgreementResponse>,
    private val profile: Profile?,
    private val files: List<FileResponse>,
    private val selectedFileNames: Set<String>,
    private val onFileClick: (FileResponse) -> Unit,
    private val onRetry: () -> Unit,
) {
    @Composable
    operator fun invoke(state: ChatViewState) {
        when (state) {
            // Loading draws only an empty full-size box, with no spinner, unlike Updating below.
            ChatViewState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                )
            }
            ChatViewState.Error -> {
                Box(
                    modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                    contentAlignment = Alignment.Center
                ) {
                    // The update action of the error view calls onRetry, which was handed in at
                    // construction.
                    ErrorState(
                        onUpdateClick = onRetry
                    )
                }
            }
            ChatViewState.Updating -> {
                Box(
                    modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = LocalChatColors.current.progressColor
                    )
                }
            }
            ChatViewState.Content -> {
                // Content with a null consultation falls back to the same blank box as Loading,
                // not to the error view.
                consultation?.let {
                    ConsultationContent(
                        consultation = it,
                        userAgreements = agreements,
                        profile = profile,
                        files = files,
                        loadingFileSet = selectedFileNames,
                        onFileClick = onFileClick
                    )
                }
                    ?: run {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    }
            }
            // The other states of the shared ChatViewState draw nothing here.
            else -> Unit
        }
    }
}
