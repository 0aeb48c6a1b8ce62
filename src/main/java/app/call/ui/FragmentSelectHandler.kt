/*
 * Adapts the document callback of the clinic screen to CallFragment's view model, publishing the
 * tapped position with publishTabs.
 */
package app.call.ui

import app.model4.Clinic

/**
 * A document tap of the licence build's clinic screen; as with the tab handlers, only the index
 * reaches the view model.
 */
class FragmentSelectHandler(private val fragment: CallFragment) : (Int, Clinic.Document) -> Unit {
    override fun invoke(index: Int, document: Clinic.Document) {
        fragment.viewModel.publishTabs(index)
    }
}
