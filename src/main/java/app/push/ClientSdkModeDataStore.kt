/*
 * Stores a boolean test mode flag in a preferences DataStore and reports whether a requested value
 * differs from the stored one.
 */
package app.push

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.vk.push.core.utils.getValue
import com.vk.push.core.utils.setValue

internal class ClientSdkModeDataStore(
    private val storage: DataStore<Preferences>
) {

    val testModeKey: Preferences.Key<Boolean> = booleanPreferencesKey("test_mode_enabled")

    suspend fun isDefaultHostChanged(newValue: Boolean): Boolean {
        // A missing key counts as false: passing true then writes and returns true, while passing
        // false writes nothing and returns false.
        val oldValue = storage.getValue(testModeKey) ?: false
        val isChanged = oldValue != newValue
        if (isChanged) {
            storage.setValue(testModeKey, newValue)
        }

        return isChanged
    }
}
