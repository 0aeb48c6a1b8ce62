package app.consultation.ui

import androidx.compose.runtime.Composable
import app.consultation.detail.FileModel
import app.model4.CommunicationMethod

/** The duty form body under the names the ECG dialog passes: ContentSection. */
@Composable
fun EcgSection(
    items: List<FileModel>,
    selected: FileModel?,
    onSelect: (FileModel) -> Unit,
    onDelete: (FileModel) -> Unit,
    detail: CommunicationMethod?,
    onDetailChange: (CommunicationMethod) -> Unit,
    expanded: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
    onTabChange: (Boolean) -> Unit,
    subtitle: String,
    onTextChange: (String) -> Unit,
    onClear: () -> Unit,
    onConfirm: () -> Unit,
) = ContentSection(
    description = subtitle,
    onDescriptionTextChange = onTextChange,
    files = items,
    selectedFile = selected,
    onAttachBtnClick = onClear,
    onFileClick = onSelect,
    onFileDeleteClick = onDelete,
    communicationMethod = detail,
    onCommunicationMethodClick = onDetailChange,
    consentMedicalIntervention = expanded,
    onConsentMedicalInterventionValueChange = onCheckedChange,
    consentProcessingPersonalData = checked,
    onConsentProcessingPersonalDataValueChange = onTabChange,
    onButtonClick = onConfirm,
)
