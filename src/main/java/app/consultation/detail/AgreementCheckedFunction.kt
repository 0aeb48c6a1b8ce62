/*
 * Function object forwarding each agreement item and checked flag to receiver.updateItemSelection.
 */
package app.consultation.detail

class AgreementCheckedFunction(private val receiver: CommercialConsultationDetailActions) :
    Function2<AgreementItem, Boolean, Unit> {
    override operator fun invoke(p1: AgreementItem, p2: Boolean) =
        receiver.updateItemSelection(p1, p2)
}
