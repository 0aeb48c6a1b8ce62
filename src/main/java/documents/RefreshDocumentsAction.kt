/*
 * Refresh handler that reloads the document list through fetchData.
 */
package documents

class RefreshDocumentsAction(private val viewModel: DocumentListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.fetchData()
    }
}
