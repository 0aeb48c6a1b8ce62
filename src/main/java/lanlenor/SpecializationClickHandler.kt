/*
 * Handles a tap on a specialization. An enabled one logs an analytics event and opens its screen
 * on the bottom-sheet backstack, while a disabled one emits a snackbar message.
 */
package lanlenor

import app.consultation.ui.LanleNorKey
import app.model4.Specialization
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import ru.lordavel.lanrovex.R

class SpecializationClickHandler(private val viewModel: LanleNorInfoViewModel) : (Specialization) -> Unit {
  override operator fun invoke(specialization: Specialization) {
    if (specialization.enabled) {
      viewModel.amplitudeEventHelper.logEvent(
        AnalyticsEvent.DUTY_CHOOSE_DOCTOR,
        AnalyticsParam.SPECIALIZATION to specialization.title
      )
      viewModel.bottomSheetBackstack
        .push(LanleNorKey(specialization))
    } else {
      // A disabled entry can still be tapped, but it only sends this message through effects,
      // which the fragment shows as a snackbar.
      viewModel.effects.tryEmit(viewModel.resources.getString(R.string.no_available_doctors_for_duty))
    }
  }
}
