package app.consultation.detail

class PaymentOptionClickReference(
    private val receiver: CommercialConsultationDetailActions
) : (PaymentOption) -> Unit {
    /**
     * Hands the chosen payment option unchanged to the receiver's onPaymentOptionSelected.
     */
    override fun invoke(p1: PaymentOption) {
        receiver.onPaymentOptionSelected(p1)
    }
}
