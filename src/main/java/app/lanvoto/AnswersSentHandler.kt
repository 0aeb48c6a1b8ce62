package app.lanvoto

import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

/**
 * Runs after answers are sent: records message, stops the lanvoto service, leaves.
 */
internal class AnswersSentHandler(@JvmField val viewModelOwner: LanvotoFragment) : Function1<String?, Unit> {
    override fun invoke(message: String?) {
        viewModelOwner.sendGivenDataViewModel.result
            .value = message ?: viewModelOwner.getString(R.string.monitoring_data_sent_default_text)
        // requireContext throws when the fragment is detached, so this precedes leaving the sheet.
        LanvotoService.stop(viewModelOwner.requireContext().applicationContext)
        viewModelOwner.bottomSheetBackstack.jumpToRoot()
    }
}
