/*
 * Loads the user's profile and the profiles from regionSource, then publishes an ordered list with
 * the selected entry marked saved. stateHolder moves to Loading, then to Error or Data2. The call
 * is skipped when offline, already loading, or already loaded and not forced. A region failure is
 * reported but yields an empty list, and the chosen id is stored in activeProfileHolder.
 */
package app.profile.repository

import app.flutter.bridge.AppConstants
import app.model4.Profile

suspend fun ProfileRepository.fetch(forceRefresh: Boolean = false, selectMain: Boolean = false) {
    if (!connection.isOnline()) return
    val current = stateHolder.state.value
    // A second call while a fetch is running returns at once.
    if (current is ProfileListState.Loading) return
    // Loaded data is kept unless forceRefresh is set, while the Idle and Error states fall through
    // to a refetch.
    if (current is ProfileListState.Data2 && !forceRefresh) return

    stateHolder.setState(ProfileListState.Loading)
    val profile = try {
        val response = try {
            apiService.fetchProfile2(AppConstants.PROJECT_TYPE.toInt())
        } catch (e: Exception) {
            // Falls back to the locally stored response only for local authorization
            // The network error is rethrown unless the local_auth flag is set and tracing is off.
            if (!(authStorage.prefs.getBoolean("local_auth", false) && !AppConstants.tracingEnabled)) {
                throw e
            }
            localStore.dataSource.getCurrentProfile()
        }
        profileMapper.toModel(response, false)
    } catch (e: Exception) {
        stateHolder.setState(ProfileListState.Error(errorHandler.handle(e)))
        // A failure in the request, the fallback or the mapper publishes Error, and the null ends
        // fetch.
        null
    } ?: return

    val regions = try {
        regionSource.fetchRegions()
    } catch (e: Exception) {
        // Only the profile fetch can publish Error; without regions the list holds just the
        // fetched profile.
        errorHandler.handle(e)
        emptyList()
    }

    // The main profile goes first, followed by the fetched one when it is not the main one
    val mainIndex = regions.indexOfFirst { it.isMain }
    val merged = ArrayList<Profile>()
    val main: Profile
    // Example: fetched id 5 is not main, regions are [3 main, 5, 7], giving [3, 5, 7]; if the
    // fetched profile is main or no region is, it goes first.
    if (!profile.isMain && mainIndex != -1) {
        main = regions[mainIndex]
        val others = regions.filter {
            it.id != profile.id && it.id != main.id
        }
        merged.add(main)
        merged.add(profile)
        merged.addAll(others)
    } else {
        main = profile
        val others = regions.filter { it.id != profile.id }
        merged.add(profile)
        merged.addAll(others)
    }

    val prefs = profileSettings.preferences
    // Both flags come from the main profile, and null is stored as false.
    prefs.edit().putBoolean(profileSettings.tmkKey, main.isConnectedToTmk ?: false).apply()
    prefs.edit().putBoolean(profileSettings.dismonitoringKey, main.isConnectedToDismonitoring ?: false).apply()

    val selectedId = if (selectMain) {
        main.id
    } else {
        val storedId = preferences.sharedPreferences.getLong("active_profile_id", -1L)
        if (storedId != -1L) {
            // A stored id counts only if it is in the merged list; otherwise, or when it is -1,
            // the main id is used.
            merged.firstOrNull { it.id == storedId }?.id ?: main.id
        } else {
            main.id
        }
    }
    activeProfileHolder.set(selectedId.toString())

    // Only the selected entry is copied with isSaved true; the others keep their value.
    val resolved = merged.map { item ->
        if (item.id == selectedId) item.copy(isSaved = true) else item
    }
    stateHolder.setState(ProfileListState.Data2(resolved))
}
