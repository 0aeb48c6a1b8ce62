package app.consultation.detail

class PromoCodeInputReference(
    private val receiver: CommercialConsultationDetailActions
) : (String) -> Unit {
    /**
     * Passes each new promo code text unchanged to onPromoCodeChanged on the receiver.
     */
    override fun invoke(p1: String) {
        receiver.onPromoCodeChanged(p1)
    }
}
