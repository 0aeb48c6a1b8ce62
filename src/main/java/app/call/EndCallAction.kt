/*
 * Acts only on outgoing calls: it silences and frees the dial and ringback tones, connects to
 * Janus and marks the call answered. For incoming calls it does nothing.
 */
package app.call

internal class EndCallAction(private val viewModel: CallFragment) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        if (!viewModel.incomingCall) {
            viewModel.dialTonePlayer?.stop()
            viewModel.dialTonePlayer?.release()
            viewModel.dialTonePlayer = null
            viewModel.ringbackPlayer?.stop()
            viewModel.ringbackPlayer?.release()
            viewModel.ringbackPlayer = null
            viewModel.connectJanus()
            viewModel.callState.value = CallState.ANSWERED
        }
    }
}
