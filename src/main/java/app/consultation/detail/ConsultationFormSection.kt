/*
 * Builds the full screen for creating a consultation: a column painted with the theme background,
 * a titled header with a back button, and the state-driven form content below it. The
 * ChatViewState drives a Crossfade, so switching between loading and content fades one into the
 * other, while every form value and callback flows straight through to ConsultationFormContent.
 * The screen holds no state itself, so any change reaches it only as new arguments from the
 * caller.
 */
package app.consultation.detail

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model4.CommunicationMethod
import app.model4.Doctor
import app.theme.LocalAppColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import java.util.Date

/**
 * Screen for creating an online consultation. onCancel goes to the header's back button;
 * submitEnabled and onConfirm have no place in it. Every other argument is passed through
 * unchanged to ConsultationFormContent.
 */
@Composable
fun ConsultationFormSection(
    state: ChatViewState,
    doctor: Doctor?,
    date: Date,
    description: String,
    onDescriptionChange: (String) -> Unit,
    files: List<FileModel>,
    selectedFile: FileModel?,
    onAddFile: () -> Unit,
    onFileSelected: (FileModel) -> Unit,
    onFileRemoved: (FileModel) -> Unit,
    onClearFile: () -> Unit,
    selectedTime: CommunicationMethod,
    onTimeSelected: (CommunicationMethod) -> Unit,
    paymentMethods: List<AgreementItem>,
    onPaymentSelected: (AgreementItem, Boolean) -> Unit,
    onPaymentMethodClick: (AgreementItem) -> Unit,
    promoApplied: Boolean,
    promoState: PromoCodeInputData,
    onPromoCodeChange: (String) -> Unit,
    onPromoApply: () -> Unit,
    paymentOptions: List<PaymentOption>,
    onPaymentOptionSelected: (PaymentOption) -> Unit,
    onSubmit: () -> Unit,
    values: List<Long>,
    submitEnabled: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // The column fills the available space and paints the theme background behind both the header
    // and the form.
    Column(
        Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.background)
    ) {
        // The header's colour is set to the same background as the column, and its back arrow
        // calls onCancel.
        TitledSection(
            title = stringResource(R.string.create_online_consultation),
            showBack = true,
            onBackClick = onCancel,
            color = LocalAppColors.current.background
        )
        // Only the state value is the Crossfade target, so going from Loading to Content fades
        // between the two, while changes to the other arguments recompose the current content
        // without a fade. The lambda passes currentState rather than state, so during the fade
        // each frame keeps drawing its own state.
        Crossfade(targetState = state, label = "") { currentState ->
            ConsultationFormContent(
                state = currentState,
                doctor = doctor,
                date = date,
                description = description,
                onDescriptionChange = onDescriptionChange,
                files = files,
                selectedFile = selectedFile,
                onAddFile = onAddFile,
                onFileSelected = onFileSelected,
                onFileRemoved = onFileRemoved,
                onClearFile = onClearFile,
                selectedTime = selectedTime,
                onTimeSelected = onTimeSelected,
                paymentMethods = paymentMethods,
                onPaymentSelected = onPaymentSelected,
                onPaymentMethodClick = onPaymentMethodClick,
                promoApplied = promoApplied,
                promoState = promoState,
                onPromoCodeChange = onPromoCodeChange,
                onPromoApply = onPromoApply,
                paymentOptions = paymentOptions,
                onPaymentOptionSelected = onPaymentOptionSelected,
                onSubmit = onSubmit,
                values = values
            )
        }
    }
}
