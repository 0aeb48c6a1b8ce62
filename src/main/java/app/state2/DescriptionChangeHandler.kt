/*
 * Takes a description edit only while the new text is under 10000 characters.
 */
package app.state2

class DescriptionChangeHandler(private val viewModel: FeedbackViewModel) : (String) -> Unit {
  override fun invoke(text: String) {
    if (text.length < 10000) viewModel.textState.value = text
  }
}
