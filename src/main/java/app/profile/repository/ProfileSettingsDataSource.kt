/*
 * Wraps one SharedPreferences under several names and holds the key strings these settings are
 * stored under.
 */
package app.profile.repository

import android.content.SharedPreferences

/**
 * Settings that follow the main profile and the server: whether it is connected to telemedicine
 * (TMK) and to remote monitoring, and whether the support chat is on.
 */
class ProfileSettingsDataSource(val preferences: SharedPreferences) {
    /**
     * prefs, sharedPreferences and preferences all return the same instance.
     */
    val prefs: SharedPreferences get() = preferences
    val sharedPreferences: SharedPreferences get() = preferences

    /**
     * Only the key strings live here; callers read and write the values through the preferences
     * above.
     */
    val tmkKey = "connected_to_tmk"
    val dismonitoringKey = "connected_to_dismonitoring"
    val chatSupportEnabledKey = "chat_support_enabled"

    /** The two keys logout removes (ClearContinuation). */
    val primaryKey: String get() = tmkKey
    /**
     * These return the same strings as tmkKey and dismonitoringKey.
     */
    val secondaryKey: String get() = dismonitoringKey
}
