/*
 * Writes each text edit to searchQuery, which CreateConsultationAction sends as the name.
 */
package app.consultation.ui

class SetSearchQueryAction constructor(private val fragment: LanleNorFragment) : (String) -> Unit {
    override fun invoke(query: String) {
        fragment.viewModel.searchQuery.value = query
    }
}
