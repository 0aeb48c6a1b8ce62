/*
 * Wraps the top bar and viewer content in the app theme and a window-insets provider.
 */
package pdf

import androidx.compose.runtime.Composable
import com.google.accompanist.insets.ProvideWindowInsets
import ui.theme.ThemedContainer
import app.ui.ChatViewState
import java.io.File

@Composable
fun PdfScreen(
        shouldShowBackButton: Boolean,
        onBackClick: () -> Unit,
        onCloseClick: () -> Unit,
        viewState: ChatViewState,
        file: File?
) {
    ThemedContainer {
        // Supplies the insets that navigationBarsPadding reads inside PdfTopBarContent.
        ProvideWindowInsets {
            PdfTopBarContent(shouldShowBackButton, onBackClick, onCloseClick, viewState, file)
        }
    }
}
