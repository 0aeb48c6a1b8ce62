/*
 * Applies a surveys-switch toggle. It shows the new value at once, sends it to the server, reloads
 * the profile, and then sets the switch to the value the reloaded profile holds.
 */
package account

import app.log.Logger2
import app.model4.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import repository.updateRatingAgree

internal suspend fun onCheckSurveysSwitchCoroutine(vm: AccountViewModel, value: Boolean) {
    try {
        val profile: Profile? = vm.profileRepository.profileFlow().first()
        // Nothing to do when the profile already has the requested value.
        if (profile?.user?.isShowSurveys == value) {
            return
        }
        val bool: Boolean = value
        vm.surveysEnabled.value = bool
        // If this call throws, the catch logs the error and the value set just above stays shown.
        withContext(Dispatchers.IO) { updateRatingAgree(bool, vm.dataRepository) }
        vm.profileRepository.loadProfile(true)
        val profCheck: Profile? = vm.profileRepository.profileFlow().first()
        // For example, toggling to true while the server keeps false shows true at first, then
        // false after the reload.
        vm.surveysEnabled.value = profCheck?.user?.isShowSurveys
    } catch (e: Exception) {
        Logger2.error(e)
    }
}
