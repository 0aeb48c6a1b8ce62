/*
 * Writes each edit of the search field into the state's query.
 */
package doctorlist

class SearchQueryListener(private val fragment: DoctorListFragment) : (String) -> Unit {
  override fun invoke(query: String) {
    val state = fragment.state
    state.searchQuery.value = query
  }
}
