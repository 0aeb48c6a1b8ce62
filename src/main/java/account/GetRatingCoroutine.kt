/*
 * Loads the surveys switch state once, from the first profile the repository emits, into the
 * ViewModel.
 */
package account

import app.log.Logger2
import app.model4.Profile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

internal suspend fun getRatingCoroutine(vm: AccountViewModel) {
    try {
        val profile: Profile? = vm.profileRepository.profileFlow().first()
        val flow: MutableStateFlow<Boolean?> = vm.surveysEnabled
        // A missing profile or user leaves the switch unknown (null) rather than off.
        flow.value = profile?.user?.isShowSurveys
    } catch (e: Exception) {
        Logger2.error(e)
    }
}
