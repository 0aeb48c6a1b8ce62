package app.flutter.bridge

import app.profile.repository.ProfileIdListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion

class ActiveProfileSyncJob(private val appState: FlutterHostState) {
    suspend fun run() {
        val k = appState.profileActiveDataSource
        // Default when nothing is stored. Being a Long, it always takes the getLong branch below.
        val id = -1L
        val preferences = k.sharedPreferences
        // The stored value is read with the accessor matching the type of the default value.
        val initialValue: Long = when (id as Any) {
            is String -> (preferences.getString("active_profile_id", id as String)
                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Long")) as Long
            is Int -> preferences.getInt("active_profile_id", id.toInt()) as Long
            else -> preferences.getLong("active_profile_id", id)
        }
        val mutableStateFlow = MutableStateFlow(initialValue)
        val h0 = ProfileIdListener(mutableStateFlow, preferences, id)
        // Preference changes feed the flow through h0; the same listener is handed to
        // the completion action so it can be removed.
        preferences.registerOnSharedPreferenceChangeListener(h0)
        val collector = ActiveProfileCollector(appState)
        // Suspends while collecting, pushing each profile id to the engines.
        mutableStateFlow.onCompletion { preferences.unregisterOnSharedPreferenceChangeListener(h0) }.collect(collector)
    }
}
