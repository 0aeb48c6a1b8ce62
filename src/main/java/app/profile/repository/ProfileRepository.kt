/*
 * Keeps the account's profile list in one state holder and derives the active profile from it.
 * fetch publishes ProfileListState values into stateHolder. activeProfile and its aliases turn
 * every loaded list into its active profile, and setActiveProfile rewrites the list so that the
 * chosen profile is the only saved one. The chosen id also goes to preferences and to
 * activeProfileHolder.
 */
package app.profile.repository

import android.content.Context
import android.net.ConnectivityManager
import api.ApiService
import app.di.factory.LocalResponseStore
import app.mapper.ProfileResponseMapper
import app.model4.Profile
import auth.AuthStorage
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import repository.RegionSource

/**
 * The account's profiles (the main one and the family ones) and which of them is active. fetch
 * loads them (ProfileRepository.fetch in FetchProfileContinuation.kt); the flows below give the
 * active profile once a list is loaded.
 */
class ProfileRepository(
    val apiService: ApiService,
    val localStore: LocalResponseStore,
    val authStorage: AuthStorage,
    val profileMapper: ProfileResponseMapper,
    val regionSource: RegionSource,
    val errorHandler: HttpErrorHandler,
    val profileSettings: ProfileSettingsDataSource,
    val preferences: PreferenceStore,
    val connection: ConnectionChecker,
) {
    /**
     * Shared by every holder of this repository; ProfileListViewModel exposes this holder's state
     * as it is.
     */
    val stateHolder = ProfileStateHolder()

    /** ClearContinuation resets the list through this name. */
    val profileStore: ProfileStateHolder get() = stateHolder

    /** The id of the active profile as fetch last selected it. */
    val activeProfileHolder = ActiveProfileHolder()

    /** Emits the active profile of every loaded list; null when the list holds none. */
    fun activeProfile(): Flow<Profile?> = stateHolder.state
        .filterIsInstance<ProfileListState.Data2>()
        .map { state -> state.data.firstOrNull { it.isSaved == true } ?: state.data.firstOrNull() }

    // The names the callers use for the active profile.
    fun profileFlow(): Flow<Profile?> = activeProfile()
    /**
     * All these names return the same derived flow. For [A, B saved] it emits B; for [A, B] with
     * neither saved, A; for an empty list, null. Idle, Loading and Error emit nothing, so a
     * collector keeps the last profile it got.
     */
    fun observeProfile(): Flow<Profile?> = activeProfile()
    fun getProfile(): Flow<Profile?> = activeProfile()
    fun getActiveProfile(): Flow<Profile?> = activeProfile()
    fun activeProfileFlow(): Flow<Profile?> = activeProfile()

    suspend fun fetchProfiles() = fetch(forceRefresh = true)
    suspend fun loadProfile(force: Boolean) = fetch(forceRefresh = force)
    suspend fun pullFamilyProfiles(force: Boolean) = fetch(forceRefresh = force, selectMain = true)

    /** Makes another loaded profile the active one and stores the choice. */
    fun setActiveProfile(profileId: Long) {
        // Stored before the state check below, so the choice is kept even when no list is loaded
        // yet; apply writes in the background.
        preferences.sharedPreferences.edit().putLong("active_profile_id", profileId).apply()
        // Without a loaded list (Idle, Loading or Error), the in-memory list and
        // activeProfileHolder stay as they were.
        val state = stateHolder.state.value as? ProfileListState.Data2 ?: return
        activeProfileHolder.set(profileId.toString())
        // Emits a new list in which only the matching profile is saved. Choosing 7 in [5 saved, 7]
        // gives [5, 7 saved], and activeProfile emits profile 7. An id that is not in the list
        // leaves none saved, so activeProfile falls back to the first profile.
        stateHolder.setState(ProfileListState.Data2(state.data.map { it.copy(isSaved = it.id == profileId) }))
    }

    class ActiveProfileHolder {
        /**
         * Null until the first set; as a StateFlow, setting the same id again emits nothing new.
         */
        val id = MutableStateFlow<String?>(null)
        fun set(value: String) {
            id.value = value
        }
    }

    /** Whether the device has a network; fetch does nothing offline. */
    class ConnectionChecker(private val context: Context) {
        /**
         * activeNetworkInfo is a deprecated API; the suppression keeps its warning out of the
         * build.
         */
        @Suppress("DEPRECATION")
        fun isOnline(): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // False both when there is no active network and when one exists but is not connected.
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
