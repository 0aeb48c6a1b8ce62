/*
 * Function object passing each chosen communication method straight to the receiver's
 * onCommunicationMethodSelected.
 */
package app.consultation.detail

import app.model4.CommunicationMethod

class CommunicationMethodClickFunction(private val receiver: CommercialConsultationDetailActions) :
    Function1<CommunicationMethod, Unit> {
    override operator fun invoke(p1: CommunicationMethod) = receiver.onCommunicationMethodSelected(p1)
}
