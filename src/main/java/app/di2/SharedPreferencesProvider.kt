/*
 * Opens the app's private SharedPreferences file under one fixed name on every get, so all callers
 * share the same store.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Provider

class SharedPreferencesProvider(
    private val applicationHolder: ApplicationHolder
) : Provider<SharedPreferences> {

    override fun get(): SharedPreferences =
        applicationHolder.application.getSharedPreferences(
            "SHARED PREFERENCES FILENAME",
            Context.MODE_PRIVATE
        )
}
