/*
 * Opens the doctor list filter key in the bottom sheet back stack.
 */
package doctorlist

import ui.doctorfilter.DoctorListFilterKey

class ShowDefaultSheetAction(private val fragment: DoctorListFragment) : () -> Unit {
  override fun invoke() {
    fragment.bottomSheetBackstack.goTo(DoctorListFilterKey(0))
  }
}
