/*
 * Forwards the protocol screen's parameters to ProtocolScreenContent2 and draws a loaded protocol
 * as one scrolling column. Section skips any field whose text is missing, so a partly filled
 * protocol shows only what it has. Nothing here holds state; changes such as the set of loading
 * file ids arrive as new parameters.
 */
package protocol

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.consultation.Consultation
import app.model4.Profile
import app.theme.LocalAppColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.ProtocolResponse
import ru.lordavel.lanrovex.ui.theme.component.ActionButton

/**
 * The protocol screen: back (or close when the sheet holds this screen alone), then the state's
 * content. The error screen's retry reloads.
 */
@Composable
fun ProtocolScreen(
    hasBackstack: Boolean,
    onBackClick: () -> Unit,
    state: ChatViewState,
    onCloseClick: () -> Unit,
    onReloadClick: () -> Unit,
    clinic: Consultation?,
    protocol: ProtocolResponse?,
    onSendClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onOpenClick: () -> Unit,
    onAboutConsultationClick: () -> Unit,
    files: List<FileResponse>,
    clinicInfo: Profile?,
    loadingFiles: Set<String>,
    onFileClick: (FileResponse) -> Unit,
) {
    // Parameters are passed on under other names: onOpenClick arrives as onSave, onHistoryClick as
    // onClose, onAboutConsultationClick as onRetry and onReloadClick as onDismiss. Likewise clinic
    // becomes fileLoader, clinicInfo signState and hasBackstack isEditable. The object is built
    // and invoked in the same expression, so every recomposition builds a new one.
    ProtocolScreenContent2(
        bits = 0,
        extraBits = 0,
        files = files,
        fileIds = loadingFiles,
        onBack = onBackClick,
        onCancel = onCloseClick,
        onSave = onOpenClick,
        onSend = onSendClick,
        onClose = onHistoryClick,
        onRetry = onAboutConsultationClick,
        onDismiss = onReloadClick,
        onFileClick = onFileClick,
        screenState = state,
        signState = clinicInfo,
        fileLoader = clinic,
        protocol = protocol,
        isEditable = hasBackstack,
    )()
}

/**
 * Body of a loaded protocol: patient, diagnoses, recommendations and notes, the attached files,
 * then the actions: PDF (onSave), chat history (onClose), about (onRetry) and feedback (onSend,
 * only while the protocol allows a review).
 */
@Composable
fun ProtocolContent(
    consultation: Consultation,
    protocol: ProtocolResponse,
    signState: Profile?,
    onSave: () -> Unit,
    onSend: () -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    files: List<FileResponse>,
    fileIds: Set<String>,
    onFileClick: (FileResponse) -> Unit,
) {
    val colors = LocalAppColors.current
    // Padding comes after verticalScroll, so the 16 dp inset belongs to the scrolled content and
    // moves with it. spacedBy puts 12 dp between children, and a skipped Section adds no gap.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With no profile there is no patient block. listOfNotNull drops missing name parts, so a
        // last name "A", a first name "B" and no middle name give "A B".
        signState?.let { profile ->
            Text(listOfNotNull(profile.lastName, profile.firstName, profile.middleName).joinToString(" "),
                color = colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The SNILS line appears only when the profile has one, and the value fills the string
            // resource's placeholder.
            profile.snils?.let { Text(stringResource(R.string.protocol_patient_snils, it), color = colors.textSecondary, fontSize = 14.sp) }
        }
        Section(stringResource(R.string.prescription_anamnesis_title), protocol.anamnesis)
        // Each diagnosis goes through Mkb10TextMapper and the results are joined one per line. A
        // null list passes null and an empty one passes an empty string; Section hides both.
        Section(stringResource(R.string.protocol_diagnosis_title), protocol.mkb10s?.joinToString("\n", transform = Mkb10TextMapper))
        Section(stringResource(R.string.protocol_recommendation_title), protocol.recommendation)
        Section(stringResource(R.string.protocol_notes_title), protocol.notes)
        if (files.isNotEmpty()) {
            Text(stringResource(R.string.about_consultation_files_title), color = colors.textSecondary, fontSize = 14.sp)
            files.forEach { file ->
                Row(Modifier.fillMaxWidth().clickable { onFileClick(file) }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A file without a name is shown by its id.
                    Text(file.name ?: file.id, Modifier.weight(1f), color = colors.link, fontSize = 16.sp)
                    // A spinner marks a file whose id is in fileIds, and taps still reach
                    // onFileClick while it shows.
                    if (file.id in fileIds) CircularProgressIndicator(Modifier.size(16.dp), color = colors.progress, strokeWidth = 2.dp)
                }
            }
        }
        // The PDF, history and about buttons always appear, whatever the protocol contains.
        ActionButton(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.protocol_download_pdf),
            backgroundColor = colors.buttonPrimary, textColor = colors.buttonContent, onClick = onSave)
        ActionButton(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.chat_history_title),
            backgroundColor = colors.buttonSecondary, textColor = colors.buttonContent, onClick = onClose)
        ActionButton(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.chat_consultation_about),
            backgroundColor = colors.buttonSecondary, textColor = colors.buttonContent, onClick = onRetry)
        // A null isWriteReviewAllowed counts as false and hides the feedback button.
        if (protocol.isWriteReviewAllowed == true) {
            // With no feedback yet the button takes the create text, otherwise the about text;
            // onSend handles both cases.
            val feedbackText = if (consultation.feedback == null) R.string.feedback_navigate_create else R.string.feedback_navigate_about
            ActionButton(modifier = Modifier.fillMaxWidth(), title = stringResource(feedbackText),
                backgroundColor = colors.buttonSecondary, textColor = colors.buttonContent, onClick = onSend)
        }
    }
}

@Composable
private fun Section(title: String, text: String?) {
    // Null, empty and whitespace-only text all return before anything is composed, title included.
    // Past this line, text is smart-cast to a non-null String.
    if (text.isNullOrBlank()) return
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, color = LocalAppColors.current.textSecondary, fontSize = 14.sp)
        Text(text, color = LocalAppColors.current.textPrimary, fontSize = 16.sp)
    }
}
