/*
 * Downloads the PDF for the policy in the view model's screen key. It shows Loading meanwhile and
 * restores Ready on both success and failure.
 */
package app.insurance

import app.ui.ChatViewState

internal class OnGetPdfClickCoroutine(
  private val viewModel: InsuranceDescriptionViewModel
) {
  suspend operator fun invoke() {
    try {
      viewModel.viewState.postValue(ChatViewState.Loading)
      val policy = viewModel.screenKey.insurancePolicy
      val file = viewModel.fileRepository.fetchPolicyPdf(policy.id.orEmpty(), policy.pdfUrl)
      viewModel.viewState.postValue(ChatViewState.Ready)
      viewModel.pdfFileEvent.postValue(file)
    } catch (error: Exception) {
      // Failures go to the error handler, and no file is posted.
      viewModel.httpErrorHandler.handle(error)
      viewModel.viewState.postValue(ChatViewState.Ready)
    }
  }
}
