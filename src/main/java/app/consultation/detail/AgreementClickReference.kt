package app.consultation.detail

class AgreementClickReference(
    private val receiver: CommercialConsultationDetailActions
) : (AgreementItem) -> Unit {
    /**
     * Hands the tapped agreement item to the receiver's showItemDetails without changes.
     */
    override fun invoke(p1: AgreementItem) {
        receiver.showItemDetails(p1)
    }
}
