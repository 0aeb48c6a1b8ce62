/*
 * Sends the answers at once, with no count check, and finishes through AnswersSentHandler.
 */
package app.lanvoto

internal class SendAnswersRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() = receiver.viewModel.sendAnswers(AnswersSentHandler(receiver))
}
