/*
 * Forwards an apply tap to onPromoCodeApplyClick, passing no arguments.
 */
package app.consultation.detail

class PromoCodeApplyReference(
    private val receiver: CommercialConsultationDetailActions
) : () -> Unit {
    override fun invoke() {
        receiver.onPromoCodeApplyClick()
    }
}
