/*
 * Composable function object that passes every captured constructor argument to
 * consultationDetailBody. This lets a screen's whole state and its callbacks be handed over as one
 * Function2<Composer, Int, Unit> value. The output depends only on these fields, which are fixed
 * at construction, so showing new values needs a new instance. Several fields reach the body under
 * different names. FileModel, PaymentOption and PromoCodeInputData values are passed through
 * without being inspected.
 */
package app.consultation.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.model4.CommunicationMethod
import app.model4.Doctor
import java.util.Date

// Re-renders the consultation detail body with the captured arguments.
class CreateConsultationDetailContent(
    private val doctor: Doctor,
    private val date: Date,
    private val subtitle: String,
    private val onNotesChange: (String) -> Unit,
    private val communicationMethods: List<FileModel>,
    private val selectedCommunicationMethod: FileModel,
    private val onSubmit: () -> Unit,
    private val onCommunicationMethodSelect: (FileModel) -> Unit,
    private val onCommunicationMethodRemove: (FileModel) -> Unit,
    private val onAddCommunicationMethod: () -> Unit,
    private val selectedMethod: CommunicationMethod,
    private val onSelectedMethodChange: (CommunicationMethod) -> Unit,
    private val agreements: List<AgreementItem>,
    private val onAgreementCheckedValueChange: (AgreementItem, Boolean) -> Unit,
    private val onAgreementClick: (AgreementItem) -> Unit,
    private val enabled: Boolean,
    private val uiState: PromoCodeInputData,
    private val onAgreementNoteChange: (String) -> Unit,
    private val onAgreementsUpdate: () -> Unit,
    private val files: List<PaymentOption>,
    private val onFileRemove: (PaymentOption) -> Unit,
    private val onFileAdd: () -> Unit,
    private val timestamps: List<Long>
) :
    Function2<Composer, Int, Unit> {

    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        // Watch this mapping when editing. communicationMethods and selectedCommunicationMethod
        // feed fileModels and selectedFileModel, selectedMethod feeds communicationMethod, and
        // enabled feeds showValidation. files feeds paymentOptions, and timestamps feeds
        // paymentOptionIds. The onCommunicationMethodSelect, onCommunicationMethodRemove and
        // onAddCommunicationMethod callbacks feed the file-model callbacks.
        consultationDetailBody(
            doctor = this.doctor,
            date = this.date,
            subtitle = this.subtitle,
            onNotesChange = this.onNotesChange,
            fileModels = this.communicationMethods,
            selectedFileModel = this.selectedCommunicationMethod,
            onSubmit = this.onSubmit,
            onFileModelSelect = this.onCommunicationMethodSelect,
            onFileModelRemove = this.onCommunicationMethodRemove,
            onAddFileModelClick = this.onAddCommunicationMethod,
            communicationMethod = this.selectedMethod,
            onCommunicationMethodChange = this.onSelectedMethodChange,
            agreements = this.agreements,
            onAgreementCheckedValueChange = this.onAgreementCheckedValueChange,
            onAgreementClick = this.onAgreementClick,
            showValidation = this.enabled,
            uiState = this.uiState,
            onAgreementNoteChange = this.onAgreementNoteChange,
            onAgreementsUpdate = this.onAgreementsUpdate,
            paymentOptions = this.files,
            onPaymentOptionRemove = this.onFileRemove,
            onAddPaymentOption = this.onFileAdd,
            paymentOptionIds = this.timestamps
        )
    }
}
