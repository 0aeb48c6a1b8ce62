/*
 * Copies one string preference into a MutableStateFlow whenever that key changes, reading from its
 * own preferences field and writing an empty string when the key is absent.
 */
package auth

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow

class PrefKeyListener(
    val key: String,
    val flow: MutableStateFlow<String>,
    val preferences: SharedPreferences
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(
        preferences: SharedPreferences?,
        changedKey: String?
    ) {
        // A null changedKey never equals the non-null key, so such notifications leave the flow
        // unchanged.
        if (key == changedKey) {
            flow.value = this.preferences.getString(key, "") as String
        }
    }
}
