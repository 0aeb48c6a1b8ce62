/*
 * Builds an add-family-profile request from the three name fields, the birth date and the sex
 * toggle, then submits it on the view model's scope. The call does nothing when the profiles map
 * or the birth date is null. A missing name entry is sent as null, and the male flag may be null
 * too.
 */
package profile.add

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import dates.DateFormatUtils.format as formatDate
import ru.lordavel.lanrovex.data.network.profile.AddFamilyProfileRequest

class SubmitAction(private val fragment: ProfileAddFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.profilesMap.value?.let { map ->
            viewModel.birthDate.value?.let { date ->
                val request = AddFamilyProfileRequest(
                    map[NameInputType.LASTNAME]?.value,
                    map[NameInputType.FIRSTNAME]?.value,
                    map[NameInputType.MIDDLE_NAME]?.value,
                    formatDate(date),
                    male = viewModel.sexEnabled.value
                )

                // Cancels any submit still running, so only the latest request continues.
                viewModel.job?.cancel()
                viewModel.job = viewModel.viewModelScope.launch {
                    viewModel.submitProfile(request)
                }
            }
        }
    }
}
