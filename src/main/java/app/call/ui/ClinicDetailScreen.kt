/*
 * Lays out the clinic detail screen as a column, with a titled header above a content area that
 * crossfades between states. The screen keeps no state of its own. Everything it draws comes from
 * constructor values, so the caller must build it again when the state or clinic changes. The
 * header receives the enabled flag and the back and close actions. The content area receives the
 * clinic and the tab and refresh callbacks.
 */
package app.call.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.lordavel.lanrovex.R
import app.model4.Clinic
import app.ui.ChatViewState
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.theme.LocalAppColors as LocalColors

class ClinicDetailScreen(
    private val enabled: Boolean,
    private val onBackPressed: () -> Unit,
    private val onRetry: () -> Unit,
    private val state: ChatViewState,
    private val clinic: Clinic?,
    private val onTabSelected: (Int, Clinic.Tab) -> Unit,
    private val onRefresh: () -> Unit,
    private val onNavigateBack: () -> Unit
) {

    @Composable
    operator fun invoke() {
        // The background comes from the theme colors in LocalColors, so the header and the content
        // area share one color.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalColors.current.background)
        ) {
            // stringResource reads the title during composition, so it follows the current
            // configuration.
            val title = stringResource(R.string.clinic_detail_title)
            // The header's retry calls onRetry, while the error state inside the content reloads
            // through onRefresh.
            TitledSection(
                title = title,
                enabled = enabled,
                onBackClick = onBackPressed,
                onCloseClick = onRetry,
                backgroundColor = LocalColors.current.background
            )
            // Switches between the loading, error and content states with a fade.
            Crossfade(targetState = state) { currentState ->
                ClinicDetailContent(
                    clinic = clinic,
                    onTabSelected = onTabSelected,
                    onRefresh = onRefresh,
                    onRetry = onRefresh
                )(currentState)
            }
        }
    }
}
