/*
 * Exposes the view model's startRecording call as a function value.
 */
package dradero.examination

private class StartRecordAction(private val receiver: ExaminationViewModel) : () -> kotlin.Unit {
  override fun invoke() {
    receiver.startRecording()
  }
}
