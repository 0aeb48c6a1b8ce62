/*
 * With moduleId 0, returns Resources from an ApplicationHolder; otherwise treats param as an
 * Application provider and returns a ScreenKey built from it.
 */
package app.di2

import android.app.Application
import specialization.ScreenKey
import javax.inject.Provider

class ResourcesProvider(
    private val param: Any,
    private val moduleId: Int
) : Provider<Any> {

    override fun get(): Any = when (moduleId) {
        0 -> (param as ApplicationHolder).application.resources
        else -> ScreenKey((param as Provider<Application>).get())
    }
}
