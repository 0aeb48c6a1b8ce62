package app.call

import android.os.Build
import app.call.CallFragment

/**
 * Сбрасывает состояние звонка: отключает Janus, освобождает ресурсы, останавливает запись экрана.
 */
internal class CallStateResetAction(
    private val fragment: CallFragment,
) : () -> Unit {
    override fun invoke() {
        // Dismissing the notification is limited to API 26 and up, as in the ringing path of
        // VibrationStopAction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragment.dismissNotification()
        }
        fragment.disconnectJanus()
        fragment.release()
        fragment.stopScreenRecording()
    }
}
