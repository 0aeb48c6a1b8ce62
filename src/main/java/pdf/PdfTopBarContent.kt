/*
 * Shows a titled top bar over content that crossfades by viewState. When loaded, it shows a PDF
 * view with a bottom chip. While loading, it shows a centred spinner, and in any other state an
 * empty box. ClipViewFactory builds the PdfView once, and PdfViewUpdater runs on each update. The
 * updater uses the remembered currentFile to skip reloading the same file and writes load error
 * messages into urlState, which the chip displays.
 */
package pdf

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.insets.navigationBarsPadding
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.ui.ChatViewState
import java.io.File

@Composable
fun PdfTopBarContent(
        shouldShowBackButton: Boolean,
        onBackClick: () -> Unit,
        onCloseClick: () -> Unit,
        viewState: ChatViewState,
        file: File?
) {
    val topBarColor = LocalChatColors.current.background
    Column(modifier = Modifier.fillMaxSize().background(topBarColor)) {
        // The back button flag is passed on as enabled.
        TitledSection(
                title = "Просмотр документа",
                enabled = shouldShowBackButton,
                onBackClick = onBackClick,
                onCloseClick = onCloseClick,
                backgroundColor = topBarColor
        )
        // The lambda's viewState shadows the parameter, so each crossfading layer renders the
        // state it belongs to.
        Crossfade(targetState = viewState, label = "") { viewState ->
            when (viewState) {
                ChatViewState.Loaded -> {
                    Box {
                        // Remembered inside the Loaded branch, so leaving Loaded and coming back
                        // resets it to null and triggers a fresh load of a non-null file.
                        val currentFile = remember { mutableStateOf<File?>(null) }
                        // Only PdfViewUpdater's error handler writes here, so the chip shows text
                        // only after a load failure.
                        val urlState = remember { mutableStateOf("") }
                        AndroidView(
                                factory = ClipViewFactory,
                                modifier = Modifier.fillMaxSize(),
                                update = PdfViewUpdater(file, currentFile, urlState)
                        )
                        // Sits at the bottom centre above the navigation bar inset, limited to one
                        // ellipsized line.
                        Text(
                                text = urlState.value,
                                modifier = Modifier.align(Alignment.BottomCenter)
                                        .padding(16.dp)
                                        .navigationBarsPadding()
                                        .clip(RoundedCornerShape(24))
                                        .background(LocalChatColors.current.surface)
                                        .padding(horizontal = 12.dp, vertical = 8.dp),
                                color = LocalChatColors.current.onSurface,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W700,
                                textAlign = TextAlign.Start,
                                lineHeight = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                        )
                    }
                }
                // Centred spinner while the document is loading.
                ChatViewState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = LocalChatColors.current.primary)
                    }
                }
                else -> Box(modifier = Modifier.fillMaxSize())
            }
        }
    }
}
