/*
 * Starts a new clinic load through the fragment's view model.
 */
package app.call.ui

class FragmentFetchClinicHandler(private val fragment: CallFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.fetchClinic()
    }
}
