/*
 * Reloads the consultation by calling fetchConsultation on the view model again.
 */
package app.state2

class RefreshAction(private val viewModel: FeedbackViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.fetchConsultation()
  }
}
