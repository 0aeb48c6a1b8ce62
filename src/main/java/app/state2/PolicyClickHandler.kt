/*
 * Opens a policy link by pushing a PDF screen for that URL onto the view model's bottom-sheet
 * backstack.
 */
package app.state2

import pdf.PdfScreenKey

class PolicyClickHandler(private val viewModel: FeedbackViewModel) : (String) -> Unit {
  override fun invoke(policyUrl: String) {
    viewModel.bottomSheetBackstack.push(PdfScreenKey(policyUrl))
  }
}
