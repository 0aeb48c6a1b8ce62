/*
 * Restores the unfiltered doctors as specialists and clears the query, patient, clinic and
 * uiState, then closes the sheet.
 */
package doctorlist

class ResetStateAction(private val fragment: DoctorListFragment) : () -> Unit {
  override fun invoke() {
    val state = fragment.state
    state.apply {
      specialists.value = doctors.value
      searchQuery.value = null
      selectedPatient.value = null
      selectedClinic.value = null
      uiState.value = null
    }
    fragment.bottomSheetBackstack.close()
  }
}
