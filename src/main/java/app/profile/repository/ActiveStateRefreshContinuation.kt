/*
 * Calls fetch without forcing, so loaded or loading lists are skipped.
 */
package app.profile.repository

suspend fun ProfileRepository.refreshActiveState() {
    fetch(forceRefresh = false)
}
