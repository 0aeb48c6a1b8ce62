package app.flutter.bridge

import com.google.android.gms.internal.measurement.j5_2

class ActiveProfileSyncJob(private val appState: FlutterHostState) {
    suspend fun run() {
        val k = appState.profileActiveDataSource
        // Default when nothing is stored. Being a Long, it always takes the getLong branch below.
        val id = -1L
        val preferences = k.preferences
        // The stored value is read with the accessor matching the type of the default value.
        val initialValue: Long = when (id as Any) {
            is String -> (preferences.getString("active_profile_id", id as String)
                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Long")) as Long
            is Int -> preferences.getInt("active_profile_id", id.toInt()) as Long
            else -> preferences.getLong("active_profile_id", id)
        }
        val mutableStateFlow = j5_2.f(initialValue)
        val h0 = ProfileIdListener(mutableStateFlow, preferences, id)
        // Preference changes feed the flow through h0; the same listener is handed to
        // UnregisterListenerAction so it can be removed.
        preferences.registerOnSharedPreferenceChangeListener(h0)
        val unregisterAction = UnregisterListenerAction(preferences, h0, null)
        val collector = ActiveProfileCollector(appState)
        // Suspends while collecting, pushing each profile id to the engines.
        kotlinx.coroutines.flow.q_2(mutableStateFlow, unregisterAction).collect(collector)
    }
}
