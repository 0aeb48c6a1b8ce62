/*
 * Wraps the view model's sendAudioFile call as a no-argument callback.
 */
package app.examination

class SendAudioFileAction(
    private val receiver: KtgExaminationViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.sendAudioFile()
    }
}
