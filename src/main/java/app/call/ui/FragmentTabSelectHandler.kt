/*
 * Passes the selected tab index to publishTabs and ignores the tab.
 */
package app.call.ui

import app.model4.Clinic

class FragmentTabSelectHandler(private val fragment: CallFragment) : (Int, Clinic.Tab) -> Unit {

    override fun invoke(index: Int, tab: Clinic.Tab) {
        fragment.viewModel.publishTabs(index)
    }
}
