/*
 * Frames the consultation form: a title bar whose arrow goes back or closes, then the form with a
 * loading spinner faded over it.
 */
package app.consultation.detail

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.LocalChatColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * Title bar (back when the sheet holds several screens, close otherwise) over the form; while
 * the view state is Loading a spinner covers the form.
 */
@Composable
fun ConsultationDetailScaffold(
    viewState: ChatViewState,
    isBackVisible: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // One background colour serves both the column and the title section, so the bar blends into
    // the form.
    val background = LocalChatColors.current.background
    Column(Modifier.fillMaxSize().background(background)) {
        // showBack is always true; isBackVisible only picks which callback the arrow runs.
        TitledSection(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.create_consultation_detail_title),
            showBack = true,
            onBackClick = if (isBackVisible) onBackClick else onCloseClick,
            color = background,
        )
        // Content is drawn first, so the spinner lies above it in the Box.
        Box(Modifier.fillMaxSize()) {
            content()
            // Crossfade fades between the spinner and nothing whenever the state enters or leaves
            // Loading, instead of switching at once.
            Crossfade(targetState = viewState == ChatViewState.Loading, label = "loading") { loading ->
                if (loading) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = LocalChatColors.current.progress)
                    }
                }
            }
        }
    }
}
