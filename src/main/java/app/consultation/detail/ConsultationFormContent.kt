/*
 * Chooses what the consultation form area shows from a ChatViewState: a full-size progress
 * indicator while loading, or ConsultationDetailBody once content is ready. All form values and
 * callbacks come from the caller and are handed on to ConsultationDetailBody, so this composable
 * keeps no state of its own beyond the remembered interaction source. When the state is Content
 * but no doctor is known, or the state is anything else, nothing is drawn.
 */
package app.consultation.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.model4.CommunicationMethod
import app.model4.Doctor
import app.theme.LocalAppColors
import app.ui.ChatViewState
import java.util.Date

/** Shows a progress indicator while loading and the consultation form once the content is ready */
@Composable
fun ConsultationFormContent(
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
    values: List<Long>
) {
    // No other branch draws anything, so any other ChatViewState value renders an empty area until
    // it gets its own branch here.
    when (state) {
        ChatViewState.Loading -> Box(
            Modifier
                .fillMaxSize()
                .composed {
                    // composed gives the modifier a composition so remember can keep one
                    // interaction source across recompositions; with indication null and an empty
                    // onClick, the box takes taps across the whole area without showing a ripple.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
                }
        ) {
            // The spinner colour comes from the app theme's CompositionLocal.
            CircularProgressIndicator(color = LocalAppColors.current.progressColor)
        }
        // The null check smart-casts doctor to non-null for ConsultationDetailBody; the arguments
        // are positional, so their order must match that function's parameter list exactly.
        ChatViewState.Content -> if (doctor != null) ConsultationDetailBody(
            doctor,
            date,
            description,
            onDescriptionChange,
            files,
            selectedFile,
            onAddFile,
            onFileSelected,
            onFileRemoved,
            onClearFile,
            selectedTime,
            onTimeSelected,
            paymentMethods,
            onPaymentSelected,
            onPaymentMethodClick,
            promoApplied,
            promoState,
            onPromoCodeChange,
            onPromoApply,
            paymentOptions,
            onPaymentOptionSelected,
            onSubmit,
            values
        )
        else -> {
        }
    }
}
