/*
 * Adds a family profile: sets loading, sends the request on the IO dispatcher, forces a profile
 * refresh, then signals dismissal and closes the bottom sheet.
 */
package profile.add

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lordavel.lanrovex.data.network.profile.AddFamilyProfileRequest
import app.ui.ChatViewState

class ProfileAddSubmit(
    private val viewModel: ProfileAddViewModel,
    private val request: AddFamilyProfileRequest
) {

    suspend fun run() {
        try {
            viewModel.state.value = ChatViewState.Loading
            withContext(Dispatchers.IO) {
                viewModel.dataRepository.addFamilyProfile(request)
            }
            viewModel.profileRepository.pullFamilyProfiles(force = true)
            viewModel.dismissEvents.value = Unit
            viewModel.bottomSheetBackstack.close()
        } catch (exception: Exception) {
            // A failure at any step, the refresh included, goes to the error handler and resets
            // state to Idle.
            viewModel.httpErrorHandler.handle(exception)
            viewModel.state.value = ChatViewState.Idle
        }
    }
}
