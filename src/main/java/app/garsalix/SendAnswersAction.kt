package app.garsalix

class SendAnswersAction(
    private val receiver: LanvotoMeasurementFragment
) : () -> Unit {
    override fun invoke() {
        // The send result is reported back to this fragment through SendResultHandler.
        receiver.viewModel.sendAnswers(SendResultHandler(receiver))
    }
}
