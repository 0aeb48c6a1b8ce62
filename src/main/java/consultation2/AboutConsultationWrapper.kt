/*
 * Shows the consultation screen as embedded content: the title is hidden, the state is fixed at
 * Content, and the back, close and refresh actions do nothing.
 */
package consultation2

import androidx.compose.runtime.Composable
import ru.lordavel.lanrovex.data.network.AgreementResponse
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import app.model4.Profile
import app.ui.ChatViewState

@Composable
fun AboutConsultationWrapper(
    consultation: ConsultationResponse?,
    agreements: List<AgreementResponse>?,
    profile: Profile?,
    files: List<FileResponse>?,
    selectedFileIds: Set<String>,
    onFileClick: (FileResponse) -> Unit
) {
    ConsultationScreen(
        showTitle = false,
        viewState = ChatViewState.Content,
        onBackClick = {},
        onCloseClick = {},
        onRefresh = {},
        consultation = consultation,
        userAgreements = agreements.orEmpty(),
        profile = profile,
        files = files.orEmpty(),
        loadingFileSet = selectedFileIds,
        onFileClick = onFileClick
    )
}
