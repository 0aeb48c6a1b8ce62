/*
 * Saves the communication method picked on the form; CreateConsultationAction later reads it and
 * uses CHAT if it is null.
 */
package app.consultation.ui

import app.model4.CommunicationMethod

class SetCommunicationMethodAction constructor(private val fragment: LanleNorFragment) : (CommunicationMethod) -> Unit {
    override fun invoke(communicationMethod: CommunicationMethod) {
        fragment.viewModel.communicationMethod.value = communicationMethod
    }
}
