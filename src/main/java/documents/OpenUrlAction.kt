/*
 * Hands a clicked document's URL to the document view model.
 */
package documents

import app.document.DocumentViewModel

class OpenUrlAction(private val documentsViewModel: DocumentViewModel) : (String) -> Unit {

    override fun invoke(url: String) {
        documentsViewModel.onDocumentClick(url)
    }
}
