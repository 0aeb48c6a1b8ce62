/*
 * Supplies the application-level Context taken from the given ApplicationHolder on each get call.
 */
package app.di2

import android.content.Context
import javax.inject.Provider

class ApplicationContextProvider(
    private val applicationHolder: ApplicationHolder
) : Provider<Context> {

    override fun get(): Context =
        applicationHolder.application.applicationContext
}
