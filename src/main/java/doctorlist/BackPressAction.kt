/*
 * Forwards a back press from the list screen to the fragment's host activity.
 */
package doctorlist

class BackPressAction(private val fragment: DoctorListFragment) : () -> Unit {
  override fun invoke() {
    fragment.requireActivity().onBackPressed()
  }
}
