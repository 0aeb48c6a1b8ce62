/*
 * Passes a tab selection to the fragment's view model; only the index is used.
 */
package app.call.ui

import app.model4.Clinic

class ClinicDetailTabSelectHandler(private val fragment: CallFragment) : (Int, Clinic.Tab) -> Unit {
    override fun invoke(index: Int, tab: Clinic.Tab) {
        fragment.viewModel.publishTabs(index)
    }
}
