/*
 * Renders the clinic screen as a (Composer, Int) callback: a column that fills the available space
 * on the theme background, a titled header wired to the back and retry callbacks, and a body that
 * crossfades on screenState. The item click, refresh and dismiss callbacks go, with clinic and
 * changedFlags, only to ClinicDetailCrossfadeContent, not to the header.
 */
package app.call.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model4.Clinic
import app.ui.ChatViewState
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

// Колонка экрана клиники: заголовок и содержимое, сменяемое по состоянию экрана
internal class ClinicDetailContent2(
    private val changedFlags: Int,
    private val onBackClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onItemClick: (Int, Clinic.Item) -> Unit,
    private val screenState: ChatViewState,
    private val clinic: Clinic,
    private val isEnabled: Boolean
) : (Composer, Int) -> Unit {

    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changedInt: Int) {
        // The body runs unless changedInt masked with 11 equals 2 and the composer allows
        // skipping; for example changedInt 3 gives 3, so it runs, while changedInt 2 may skip.
        if ((changedInt and 11) != 2 || !composer.skipping) {
            // Фон берётся из цветов темы
            val backgroundColor = composer.consume(LocalChatColors).background

            Column(
                modifier = Modifier.fillMaxSize().background(backgroundColor),
                composer = composer
            ) {
                TitledSection(
                    title = stringResource(R.string.clinic_detail_title, composer),
                    isEnabled = isEnabled,
                    onBackClick = onBackClick,
                    onRetryClick = onRetryClick,
                    showDivider = false,
                    composer = composer,
                )

                // A new ClinicDetailCrossfadeContent is built on every run, and Crossfade animates
                // between its outputs when screenState changes.
                Crossfade(
                    targetState = screenState,
                    content = ClinicDetailCrossfadeContent(clinic, onItemClick, onRefresh, changedFlags, onDismiss),
                    composer = composer
                )
            }
        } else {
            // Skipping leaves the column composed earlier as it was.
            composer.skipToGroupEnd()
        }
    }
}
