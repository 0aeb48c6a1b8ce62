/*
 * Draws the protocol screen: a full-size column painted with the theme background, a titled header
 * bar, and below it a body that crossfades according to the current ChatViewState. The class keeps
 * every value and callback as constructor fields. Invoking it as a composable passes them, along
 * with the animated state, to ProtocolStateContent, which decides what the body shows.
 */
package protocol

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.consultation.Consultation
import app.model4.Profile
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.ProtocolResponse
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import androidx.compose.ui.res.stringResource
import app.theme.LocalAppColors
import app.ui.ChatViewState

class ProtocolScreenContent2(
    // Change flags of the enclosing composable.
    val bits: Int,
    val extraBits: Int,
    val files: List<FileResponse>,
    val fileIds: Set<String>,
    val onBack: () -> Unit,
    val onCancel: () -> Unit,
    val onSave: () -> Unit,
    val onSend: () -> Unit,
    val onClose: () -> Unit,
    val onRetry: () -> Unit,
    val onDismiss: () -> Unit,
    val onFileClick: (FileResponse) -> Unit,
    val screenState: ChatViewState,
    val signState: Profile?,
    val fileLoader: Consultation?,
    val protocol: ProtocolResponse?,
    val isEditable: Boolean
) {
    @Composable
    operator fun invoke() {
        // Read once so the column and the header bar share the same background color.
        val backgroundColor = LocalAppColors.current.background
        Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
            // The header's back and close actions call onBack and onCancel, and isEditable becomes
            // its enabled flag.
            TitledSection(
                title = stringResource(R.string.protocol_title),
                enabled = isEditable,
                onBackClick = onBack,
                onCloseClick = onCancel,
                backgroundColor = backgroundColor
            )

            // During a transition the lambda's state can differ from screenState, so that value is
            // passed on rather than screenState.
            Crossfade(targetState = screenState) { state ->
                ProtocolStateContent(
                    fileLoader,
                    protocol,
                    signState,
                    onSave,
                    onSend,
                    onClose,
                    onRetry,
                    files,
                    fileIds,
                    onFileClick,
                    bits,
                    extraBits,
                    onDismiss
                )(state)
            }
        }
    }
}
