/*
 * Sends answers only when at least three readings are not overflowing; otherwise it shows the
 * LessThanThree dialog.
 */
package app.lanvoto

import measurement.TonometerMeasurement

internal class TrySendAnswersRef(@JvmField val receiver: LanvotoFragment) : () -> Unit {
    override fun invoke() {
        ArrayList(
            receiver.viewModel.systolicFlow.value.filterNot { it.isOverflow }
        ).size.run {
            // For example, 4 readings with 2 overflowing leave 2, so the dialog shows instead.
            if (this > 2) {
                receiver.viewModel.sendAnswers(AnswersSentHandler(receiver))
            } else {
                receiver.viewModel.lanvotoDataSource.screenState
                    .value = LanvotoDialogState.LessThanThree
            }
        }
    }
}
