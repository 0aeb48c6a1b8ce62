/*
 * Lays out a full-size column on the theme background: a TitledSection with the localized title
 * and the back action, then a Crossfade keyed on viewState. Inside it, AboutConsultationContent is
 * called with the data and callbacks and returns a function that is invoked with the crossfaded
 * state, so the state picks what is drawn while the data stays the same for every state.
 */
package consultation2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model4.Profile
import app.theme.LocalAppColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/**
 * Fixed titled header over a body that crossfades on each viewState change. The data arguments are
 * passed through to ConsultationContent unchanged and may be null while loading.
 */
@Composable
fun AboutConsultationScreen(
    showBack: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    viewState: ChatViewState,
    consultation: ConsultationResponse?,
    agreements: List<AgreementResponse>?,
    profile: Profile?,
    files: List<FileResponse>?,
    selectedFileIds: Set<String>,
    onFileClick: (FileResponse) -> Unit,
    onOpenAgreement: () -> Unit
) {
    // The background color is read from LocalAppColors at this point, so it follows whatever
    // colors are provided above this composable.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.background)
    ) {
        // Resolved during composition, so the title follows the current locale's resources.
        val title = stringResource(R.string.about_consultation_title)
        // The header sits outside the Crossfade below, so it never fades; inside it, null
        // agreements and files become empty lists, while consultation and profile stay nullable.
        TitledSection(
            title = title,
            showBack = showBack,
            onBackClick = onBack,
            color = LocalAppColors.current.background
        )
        // The previous state's content stays visible while the new one fades in, so both can
        // render briefly during a switch.
        Crossfade(targetState = viewState) { state ->
            AboutConsultationContent(
                consultation,
                agreements.orEmpty(),
                profile,
                files.orEmpty(),
                selectedFileIds,
                onFileClick,
                onRetry
            )(state)
        }
    }
}
