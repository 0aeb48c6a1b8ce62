/*
 * Has a single state, Initial, for now.
 */
package app.profile.repository

/**
 * The state of the profile settings a screen shows: Initial until they are loaded.
 */
sealed class ProfileSettingsState {
    object Initial : ProfileSettingsState()
}
