/*
 * Picks which finish dialog to open from the elapsed seconds, but only while the recommended time
 * is not yet recorded; otherwise a click does nothing.
 */
package dradero.examination

import ktg.KtgDialogsType

internal class FinishClickAction(private val receiver: ExaminationViewModel) : () -> kotlin.Unit {
  override fun invoke() {
    if (!receiver.recommendedTimeRecorded) {
      val elapsedSeconds = receiver.elapsedSeconds.value
      // For example, 120 s opens the five-minute dialog, 1800 s the before-recommended one, and
      // 2400 s or more the after-recommended one.
      when {
        elapsedSeconds < 5 * 60 ->
          receiver.onChangeKtgDialogState(KtgDialogsType.FINISH_BEFORE_FIVE_MINUTES)

        elapsedSeconds < 2400 ->
          receiver.onChangeKtgDialogState(KtgDialogsType.FINISH_BEFORE_RECOMMENDED_TIME)

        else ->
          receiver.onChangeKtgDialogState(KtgDialogsType.FINISH_AFTER_RECOMMENDED_TIME)
      }
    }
  }
}
