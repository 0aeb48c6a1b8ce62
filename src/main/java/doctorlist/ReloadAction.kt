/*
 * Retries loading by asking the fragment's view model to fetch doctors again.
 */
package doctorlist

class ReloadAction(private val fragment: DoctorListFragment) : () -> Unit {
  override fun invoke() {
    fragment.viewModel.fetchDoctors()
  }
}
