/*
 * Click listener that flips the socket log overlay between shown and hidden.
 */
package app.sockets

import android.view.View
import ru.lordavel.lanrovex.ui.AppActivity

/** The "Логи" button: shows or hides the socket log overlay. */
class SocketLogsToggleListener(private val activity: AppActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val socketLogs = activity.binding.socketLogs
        // Any state other than VISIBLE, INVISIBLE included, turns the overlay on; hiding uses
        // GONE, so the overlay then takes no layout space.
        socketLogs.visibility = if (socketLogs.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
