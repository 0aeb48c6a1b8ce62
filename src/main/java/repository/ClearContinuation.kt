/*
 * Resets local session state in this sequence: the profile list goes idle, the active profile id
 * is stored as -1, auth data is cleared, two profile settings keys are removed, and the analytics
 * helper is reset.
 */
package repository

import androidx.core.content.edit
import app.profile.repository.ProfileListState

class ClearContinuation(private val repository: DataRepository) {
    suspend operator fun invoke() {
        val profileRepository = repository.profileRepository
        profileRepository.profileStore.state.value = ProfileListState.Idle
        // The androidx edit block calls apply() by default, so the write is asynchronous.
        profileRepository.preferences.sharedPreferences.edit {
            putLong("active_profile_id", -1L)
        }
        repository.authDataSource.clear()
        val settings = repository.profileSettingsDataSource
        settings.sharedPreferences.edit {
            remove(settings.primaryKey)
            remove(settings.secondaryKey)
        }
        repository.amplitudeEventHelper.reset()
    }
}
