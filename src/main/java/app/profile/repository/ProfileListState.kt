/*
 * Sealed set of list states, so a when over them covers every case without an else branch.
 */
package app.profile.repository

import app.model4.Profile
import ru.lordavel.lanrovex.data.network.HttpErrorResponse

/**
 * The state of the profile list that ProfileRepository.fetch publishes: Data2 holds every profile
 * of the account, the selected one marked saved.
 */
sealed class ProfileListState {
    object Idle : ProfileListState()
    object Loading : ProfileListState()
    data class Error(val error: HttpErrorResponse?) : ProfileListState() {
        /**
         * Empty when there is no error response or it has no message, so a screen can show it
         * without a null check.
         */
        val message: String get() = error?.message.orEmpty()
    }
    /**
     * The saved flag inside the list, not a separate field, marks the active profile.
     */
    data class Data2(val data: List<Profile>) : ProfileListState()
}
