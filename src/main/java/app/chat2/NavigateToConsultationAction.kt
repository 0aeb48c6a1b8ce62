/*
 * When invoked, pushes the about-consultation sheet for the fragment's current consultation id
 * onto the bottom-sheet back stack.
 */
package app.chat2

import consultation2.AboutConsultationKey

class NavigateToConsultationAction(private val fragment: ConsultationFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.bottomSheetBackstack.push(AboutConsultationKey(consultationId = fragment.viewModel.key.consultationId))
    }
}
