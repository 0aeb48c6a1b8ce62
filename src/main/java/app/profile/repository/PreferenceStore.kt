/*
 * Wraps a SharedPreferences instance and exposes it as a public property.
 */
package app.profile.repository

import android.content.SharedPreferences

class PreferenceStore(
    val sharedPreferences: SharedPreferences
)
