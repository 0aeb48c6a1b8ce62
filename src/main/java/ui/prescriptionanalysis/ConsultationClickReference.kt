/*
 * Pushes a ProtocolKey for the loaded response's consultation id onto the bottom-sheet backstack.
 */
package ui.prescriptionanalysis

import protocol.ProtocolKey

internal class ConsultationClickReference(
    private val viewModel: PrescriptionAnalysisViewModel
) : () -> Unit {
    override fun invoke() {
        // If no response or data is loaded yet, the key is still pushed, but with a null
        // consultation id.
        viewModel.bottomSheetBackstack.goTo(
            ProtocolKey(consultationId = viewModel.response.value?.data?.consultationId, null)
        )
    }
}
