/*
 * Pushes a feedback sheet for the current consultation onto the bottom-sheet back stack.
 */
package app.chat2

import app.state2.FeedbackScreenKey

class FeedbackClickHandler(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.bottomSheetBackstack.push(FeedbackScreenKey(viewModel.key.consultationId))
    }
}
