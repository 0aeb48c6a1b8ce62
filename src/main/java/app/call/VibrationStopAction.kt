/*
 * Silences the incoming call signal in a way chosen by the Android version, then answers the call
 * on the held fragment.
 */
package app.call

import android.os.Build
import app.call.CallFragment

/**
 * Останавливает сигнал вызова, затем вызывает answerCall у фрагмента.
 */
internal class VibrationStopAction(
    private val fragment: CallFragment,
) : () -> Unit {
    override fun invoke() {
        // Below API 26 ringtone and vibrator stop directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            fragment.stopRingtone()
            fragment.vibrator.cancel()
        } else {
            fragment.dismissNotification()
            fragment.viewModel.stopRinging()
        }
        fragment.answerCall()
    }
}
