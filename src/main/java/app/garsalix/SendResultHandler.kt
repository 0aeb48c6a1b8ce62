package app.garsalix

import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

/**
 * Runs after the answers are sent; response may be null.
 */
class SendResultHandler(val fragment: LanvotoMeasurementFragment) : (String?) -> Unit {
    override fun invoke(response: String?) {
        val f = fragment
        // Falls back to the default text when the server sent no message
        f.lanvotoService.result.value = response
            ?: f.getString(R.string.monitoring_data_sent_default_text)

        // The result text is set before the service stops, then the sheet goes back to its root.
        LanvotoService.stop(
            f.requireContext().applicationContext
        )
        f.bottomSheetBackstack.jumpToRoot()
    }
}
