/*
 * Holds a snapshot of the form's values plus its callbacks and, when invoked during composition,
 * hands them all to ContentSection, which does the drawing. Nothing here changes state: each edit
 * goes out through a callback, and the screen shows new values only when a new instance is built
 * with them.
 */
package app.consultation.ui

import androidx.compose.runtime.Composable
import app.consultation.detail.FileModel
import app.model4.CommunicationMethod

/**
 * Экран формы создания консультации с дежурным врачом.
 */
class LanleNorScreenContent constructor(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
    private val files: List<FileModel>,
    private val selectedFile: FileModel?,
    private val onSendClick: () -> Unit,
    private val onFileRemove: (FileModel) -> Unit,
    private val onFileSelect: (FileModel) -> Unit,
    private val communicationMethod: CommunicationMethod,
    private val onCommunicationMethodChange: (CommunicationMethod) -> Unit,
    private val isPrivacyAccepted: Boolean,
    private val onPrivacyChange: (Boolean) -> Unit,
    private val isAttachmentsEnabled: Boolean,
    private val onAttachmentsChange: (Boolean) -> Unit,
    private val onBackClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The description is the search query. isPrivacyAccepted feeds the medical intervention
        // consent parameter, isAttachmentsEnabled feeds the personal data consent parameter, and
        // the send callback becomes the section's main button action.
        ContentSection(
            description = searchQuery,
            onDescriptionTextChange = onSearchQueryChange,
            files = files,
            selectedFile = selectedFile,
            onAttachBtnClick = onBackClick,
            onFileClick = onFileSelect,
            onFileDeleteClick = onFileRemove,
            communicationMethod = communicationMethod,
            onCommunicationMethodClick = onCommunicationMethodChange,
            consentMedicalIntervention = isPrivacyAccepted,
            onConsentMedicalInterventionValueChange = onPrivacyChange,
            consentProcessingPersonalData = isAttachmentsEnabled,
            onConsentProcessingPersonalDataValueChange = onAttachmentsChange,
            onButtonClick = onSendClick
        )
    }
}
