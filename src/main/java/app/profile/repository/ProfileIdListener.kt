/*
 * Listens for changes to the "active_profile_id" preference and pushes its current value into a
 * shared MutableStateFlow<Long>. It acts only after the caller registers it on a
 * SharedPreferences. Each change to that key triggers a fresh read from the constructor's
 * preferences, typed by the default value.
 */
package app.profile.repository

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow

internal class ProfileIdListener(
    private val state: MutableStateFlow<Long>,
    private val preferences: SharedPreferences,
    defaultValue: Long
) : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Widened to Any so the when below can branch on its runtime type; the Long parameter arrives
     * here as a boxed Long.
     */
    private val defaultValue: Any = defaultValue

    @Suppress("UNCHECKED_CAST")
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Other keys are ignored, and the callback's own preferences argument is never read.
        if ("active_profile_id" == key) {
            // Reads from the stored preferences, typed by the default value
            val value: Long? = when (defaultValue) {
                is String -> this.preferences.getString("active_profile_id", defaultValue) as Long
                is Int -> this.preferences.getInt("active_profile_id", defaultValue) as Long
                is Long -> this.preferences.getLong("active_profile_id", defaultValue)
                is Boolean -> this.preferences.getBoolean("active_profile_id", defaultValue) as Long
                is Float -> this.preferences.getFloat("active_profile_id", defaultValue) as Long
                is Set<*> -> this.preferences.getStringSet("active_profile_id", defaultValue as Set<String>) as Long
                else -> if (defaultValue is MutableSet<*>) {
                    this.preferences.getStringSet("active_profile_id", defaultValue as MutableSet<String>) as Long
                } else {
                    // Reached only when the default value is none of the handled types.
                    throw IllegalArgumentException("generic type not handle " + Long::class.javaObjectType.name)
                }
            }
            // With the Long branch, getLong returns the default value when the key is absent or
            // was removed.
            state.value = value!!
        }
    }
}
