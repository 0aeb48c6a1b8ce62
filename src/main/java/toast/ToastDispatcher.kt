/*
 * Posts toasts to the main thread through one handler; the three public methods behave the same.
 */
package toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Shows short messages as Android toasts, on the main thread whatever thread calls it.
 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
class ToastDispatcher(private val context: Context) {
    /**
     * Bound to the main looper, so posts run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun show(duration: Int, message: String?) {
        // Null or blank messages show nothing.
        if (message.isNullOrBlank()) return
        mainHandler.post { Toast.makeText(context, message, duration).show() }
    }

    fun showToast(duration: Int, message: String?) = show(duration, message)

    fun showMessage(duration: Int, message: String?) = show(duration, message)
}
